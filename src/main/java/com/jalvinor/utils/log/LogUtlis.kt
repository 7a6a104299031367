/*
 * Forwards messages as strings to Logcat, under a fixed tag or a caller's tag, only while the
 * shared debug flag is true.
 */
package com.jalvinor.utils.log

import android.util.Log

object LogUtlis {
    var debug = true
    private const val TAG = "jalvinor"

    fun d(msg: Any?) {
        if (debug) Log.d(TAG, msg.toString())
    }

    fun e(msg: Any?) {
        if (debug) Log.e(TAG, msg.toString())
    }

    fun e(tag: String, msg: Any?) {
        if (debug) Log.e(tag, msg.toString())
    }
}
