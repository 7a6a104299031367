package com.jalvinor.utils.app

import android.content.Context
import android.webkit.WebSettings

object UserAgentUtils {

    /** 系统 WebView 的 User-Agent（取不到时用 http.agent），只留 http 头允许的可见 ASCII 字符 */
    fun getUserAgent(context: Context): String {
        // getDefaultUserAgent can throw when no WebView is available, so any exception falls back
        // to http.agent, then to "".
        val agent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent") ?: ""
        }
        // Keeps 0x20..0x7E only, so non-ASCII text and tabs are dropped. The result may be empty.
        return agent.filter { it in ' '..'~' }
    }
}
