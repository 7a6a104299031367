/*
 * Broadcasts the given action only to this app's own receivers, then brings the home screen to the
 * front in a new task.
 */
package com.jalvinor.version

import android.content.Context
import android.content.Intent

object IntentHelper {
    /**
     * 广播退出动作并回到桌面
     */
    fun goHome(context: Context, action: String) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(home)
    }
}
