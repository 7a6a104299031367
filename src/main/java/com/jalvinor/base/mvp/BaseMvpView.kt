/*
 * Lists the feedback every presenter view supports: errors, loading on and off, and short
 * messages.
 */
package com.jalvinor.base.mvp

interface BaseMvpView {
    fun showErr(errorType: Int, msg: String?)
    fun showLoading()
    fun hideLoading()
    fun showMsg(msg: String?)
}
