/*
 * Converts pixels to dp by dividing by screen density, adding 0.5 and truncating; 90 px at density
 * 3 gives 30.
 */
package com.jalvinor.utils.image

import android.content.Context

object SizeUtils {

    /** px 转 dp */
    fun px2db(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
}
