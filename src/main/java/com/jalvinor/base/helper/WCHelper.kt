/*
 * Copies text to the clipboard under label, then opens WeChat through its launch intent. When the
 * package has no launch intent, it shows only a toast, but the text is still copied because the
 * copy happens first.
 */
package com.jalvinor.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object WCHelper {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** 复制 text 到剪贴板并打开微信 */
    fun copyAnnOpenWechat(label: String, text: String?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
        if (intent == null) {
            Toast.makeText(context, "${label}已复制，请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(context, "${label}已复制，正在打开微信", Toast.LENGTH_SHORT).show()
        context.startActivity(intent)
    }
}
