package com.jalvinor.login.presenter.modle.bean

/**
 * 登录状态事件(RxBus)：100 登录成功
 */
class LoginStatusBean(var mCode: Int)
