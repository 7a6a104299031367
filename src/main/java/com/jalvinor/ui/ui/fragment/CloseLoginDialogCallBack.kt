/*
 * Implements LoginCallBack so a successful login closes the current CustomerDialogHelper dialog,
 * while cancelling does nothing.
 */
package com.jalvinor.ui.ui.fragment

import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.ui.callback.LoginCallBack

class CloseLoginDialogCallBack internal constructor() : LoginCallBack {
    override fun loginSuccess() {
        CustomerDialogHelper.closeDialog()
    }

    override fun loginCancle() {

    }

}
