/*
 * Hides the soft keyboard through the system input method service, using the window token of the
 * given view.
 */
package com.jalvinor.utils.app

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputManagerUtils {

    /** 收起 view 所在窗口的软键盘 */
    fun closeKeybord(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
