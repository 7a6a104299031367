/*
 * Tracks registered activities in one shared list, so exit can finish them together and then empty
 * the list.
 */
package com.jalvinor.utils.app

import android.app.Activity

object ActivityUtils {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /*退出应用：关闭所有界面*/
    fun exit() {
        // Loops over a copy, so removeActivity calls made while finishing cannot change the list
        // being iterated.
        for (activity in ArrayList(activities)) activity.finish()
        activities.clear()
    }
}
