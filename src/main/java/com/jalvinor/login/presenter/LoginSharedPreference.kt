/*
 * Reads and writes the saved login mobile and password in the private login_info preferences
 * through BaseApplication.context, so the application's onCreate must have run first. Getters
 * return an empty string when nothing is stored, and setters write in the background with apply.
 */
package com.jalvinor.login.presenter

import android.content.Context
import android.content.SharedPreferences
import com.jalvinor.base.BaseApplication

/**
 * 保存登录手机号和密码
 */
object LoginSharedPreference {
    private const val NAME = "login_info"
    private const val KEY_MOBILE = "mobile"
    private const val KEY_PASSWORD = "password"

    private val preferences: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    var loginMobile: String
        get() = preferences.getString(KEY_MOBILE, "") ?: ""
        set(value) = preferences.edit().putString(KEY_MOBILE, value).apply()

    var loginPassword: String
        get() = preferences.getString(KEY_PASSWORD, "") ?: ""
        set(value) = preferences.edit().putString(KEY_PASSWORD, value).apply()
}
