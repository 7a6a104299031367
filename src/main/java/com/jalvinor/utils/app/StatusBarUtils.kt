/*
 * Makes an activity's status bar transparent with content laid out beneath it, and switches
 * between dark and light status-bar icons. Every path branches on API level: before Lollipop only
 * the translucent flag is set, and before Marshmallow the icon switch does nothing.
 */
package com.jalvinor.utils.app

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) = setStatusBarTranslucent(activity)

    /** 透明状态栏，内容延伸到状态栏下 */
    fun setStatusBarTranslucent(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
            // translucent flag cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // ORs into the existing flags, so other system UI bits survive.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /** 浅色背景：状态栏图标文字为深色 */
    fun setLightMode(activity: Activity) {
        setLightStatusBar(activity, true)
    }

    /** 深色背景：状态栏图标文字为浅色 */
    fun setDarkMode(activity: Activity) {
        setLightStatusBar(activity, false)
    }

    private fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light bit and keeps the rest.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
