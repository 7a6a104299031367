/*
 * Click listener that closes the current CustomerDialogHelper dialog when any view is clicked.
 */
package com.jalvinor.ui.ui.fragment

import android.view.View

import com.jalvinor.base.dialog.CustomerDialogHelper

internal object CloseLoginDialogListener  :View.OnClickListener{
    override fun onClick(v: View?) {
        CustomerDialogHelper.closeDialog()
    }

}
