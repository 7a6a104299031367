/*
 * Holds the signed-in user's ID, name and header in one shared instance, created eagerly and
 * returned by getInstances.
 */
package com.jalvinor.ui.helper

/**
 * 当前登录用户的基本信息
 */
class UserHelper private constructor() {
    var mUserID: String? = null
    var mUserName: String? = null
    var mUserHeader: String? = null

    companion object {
        private val sInstance = UserHelper()

        fun getInstances(): UserHelper = sInstance
    }
}
