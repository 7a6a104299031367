/*
 * Receives the result of a login that LoginHelper started: loginSuccess after a successful login,
 * or loginCancle when the login screen closes first.
 */
package com.jalvinor.login.ui.callback

/**
 * 登录结果回调
 */
interface LoginCallBack {
    fun loginSuccess()

    fun loginCancle()
}
