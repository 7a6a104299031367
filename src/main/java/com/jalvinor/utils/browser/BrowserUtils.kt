/*
 * Opens a non-empty URL in whatever activity handles ACTION_VIEW, and shows a toast instead of
 * throwing when none exists.
 */
package com.jalvinor.utils.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object BrowserUtils {

    /** 用系统浏览器打开 url */
    fun openBrowser(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK allows starting from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "未找到可用的浏览器", Toast.LENGTH_SHORT).show()
        }
    }
}
