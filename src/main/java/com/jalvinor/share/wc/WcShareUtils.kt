/*
 * Sends local image files to the selected share app through a system share Intent limited to that
 * app's package. The package comes from SharePluginConfig, falling back to WECHAT_PACKAGE when
 * nothing is selected. A missing app or a failed start only shows a toast.
 */
package com.jalvinor.share.wc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.jalvinor.share.constants.SharePluginConfig
import java.io.File

/**
 * 通过系统分享把图片发给微信(或选中的微信类应用)
 */
object WcShareUtils {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun shareImages(context: Context, vararg files: File, text: String? = null) {
        // The package is read here rather than passed in, so the choice made by
        // ArticleShareHelper.applyLogos decides where the images go.
        val packageName = SharePluginConfig.getWcShareBean()?.shareAppKey ?: WECHAT_PACKAGE
        if (!SharePluginConfig.isPageAvilible(context, packageName)) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        val uris = ArrayList(files.map { uriOf(context, it) })
        // One file uses ACTION_SEND with a single stream URI. Two or more use ACTION_SEND_MULTIPLE
        // with the whole list, and an empty vararg also takes that branch with an empty list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = "image/*"
        intent.setPackage(packageName)
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets a non-Activity context start the activity, and the read grant lets the
        // target open the content URIs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun uriOf(context: Context, file: File): Uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
}
