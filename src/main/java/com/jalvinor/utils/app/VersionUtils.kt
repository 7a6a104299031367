/*
 * Reads this app's installed versionCode from the package manager, looked up by its own package
 * name.
 */
package com.jalvinor.utils.app

import android.content.Context

object VersionUtils {

    /** 本地 versionCode */
    fun getLocalVersion(context: Context): Int {
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
