/*
 * Settings-screen logic that runs on the calling thread and makes no network calls. The cache size
 * is the recursive byte total of the internal cache directory and, when it exists, the external
 * one, turned into text by formatSize. clearCache deletes the contents of those directories and
 * then calls initCache again, so the view gets the new size. getVersion reports the package
 * version name, and doLogout clears the stored token and password.
 */
package com.jalvinor.presenter.constract

import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import java.io.File
import java.util.Locale

interface SettingContract {

    interface SettingView : BaseMvpView {
        fun callBackCache(cache: String)

        fun callBackVersion(versions: String)

        fun callBackLogout(msg: String?)
    }

    class SettingPresenter(private val v: SettingView) : BaseMvpPresenter<SettingView>(v) {

        /*缓存大小*/
        fun initCache(context: Context) {
            val size = cacheDirs(context).map { dirSize(it) }.sum()
            if (isViewAttached()) {
                v.callBackCache(formatSize(size))
            }
        }

        /*清除缓存*/
        fun clearCache(context: Context) {
            for (dir in cacheDirs(context)) {
                // Deletes each directory's children, not the directory itself; a null from
                // listFiles() is skipped.
                dir.listFiles()?.forEach { it.deleteRecursively() }
            }
            // Recomputed after deleting, so callBackCache shows the size that remains.
            initCache(context)
            if (isViewAttached()) {
                v.showMsg("清除成功")
            }
        }

        /*版本名*/
        fun getVersion(context: Context) {
            // A null versionName becomes an empty string, which gives just "V".
            val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            if (isViewAttached()) {
                v.callBackVersion("V$name")
            }
        }

        /*退出登录：清掉token和保存的密码*/
        fun doLogout() {
            GlobalConfig.login_ToKen = ""
            LoginSharedPreference.loginPassword = ""
            if (isViewAttached()) {
                v.callBackLogout("已退出登录")
            }
        }

        /**
         * externalCacheDir can be null when external storage is unavailable, so listOfNotNull
         * drops it.
         */
        private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

        /**
         * Recurses into subdirectories and adds file lengths; a directory whose listFiles()
         * returns null counts as 0.
         */
        private fun dirSize(file: File): Long =
                if (file.isDirectory) file.listFiles()?.map { dirSize(it) }?.sum() ?: 0L else file.length()

        private fun formatSize(size: Long): String {
            // Converts to kilobytes as a Double. Example: 1,572,864 bytes is 1536 KB, which is not
            // under 1024 but is under 1024*1024, so it prints 1536/1024 = "1.50MB". Anything under
            // 1024 bytes prints "0KB".
            val kb = size / 1024.0
            return when {
                kb < 1 -> "0KB"
                // Locale.CHINA keeps the decimal point as "." whatever the device locale is.
                kb < 1024 -> String.format(Locale.CHINA, "%.2fKB", kb)
                kb < 1024 * 1024 -> String.format(Locale.CHINA, "%.2fMB", kb / 1024)
                else -> String.format(Locale.CHINA, "%.2fGB", kb / 1024 / 1024)
            }
        }
    }
}
