/*
 * Shows any view in a title-less dialog with a transparent window background, so the view's own
 * layout supplies the look. Each instance, such as the CustomerDialogHelper singleton, tracks at
 * most one dialog at a time.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/**
 * 把一个自定义布局作为对话框显示（同一时间只持有一个）
 */
open class ViewDialogHelper {
    private var dialog: Dialog? = null

    fun showDialog(context: Context, view: View?, cancelable: Boolean = true) {
        // A null view is ignored and any open dialog stays open.
        if (view == null) return
        // The previous dialog is closed first, so showing a new one never leaves an untracked
        // dialog on screen.
        closeDialog()
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(view)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setCancelable(cancelable)
        // One flag controls both back-key and outside-touch dismissal.
        d.setCanceledOnTouchOutside(cancelable)
        d.show()
        dialog = d
    }

    fun closeDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = null
    }
}

object CustomerDialogHelper : ViewDialogHelper()
