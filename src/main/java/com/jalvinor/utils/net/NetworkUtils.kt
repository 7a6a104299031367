/*
 * Reports connectivity from the active network info; having no active network counts as offline.
 */
package com.jalvinor.utils.net

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** 当前是否有可用的网络连接 */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
