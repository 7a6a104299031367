/*
 * Wraps one nullable profile entry: an integer user_id defaulting to 0, and nullable mobile,
 * wechat_nick_name and head_avatar.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 个人资料：userInfo */
class UserInfoModile : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var user_id: Int = 0
        var mobile: String? = null
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
    }
}
