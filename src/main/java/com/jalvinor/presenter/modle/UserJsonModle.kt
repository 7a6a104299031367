/*
 * Holds the profile entry in data plus page-level figures. For each activity there is a *_type
 * string and a *_msg string. Money values stay strings, including both balances inside DataBean,
 * while sign_way and count_invite are integers.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 我的页：index */
class UserJsonModle : BaseModle() {
    var data: DataBean? = null
    var sign_way: Int = 0
    var first_user_id: String? = null
    var count_income: String? = null
    var count_invite: Int = 0
    /**
     * Starts as the string "0" rather than null, so a reader that never sees it assigned gets "0".
     */
    var pt_money: String? = "0"
    var describe_zs: String? = null
    var describe_yk: String? = null
    var describe_ts: String? = null
    var describe_fc: String? = null
    var activity_type: String? = null
    var progress_type: String? = null
    var transmit_type: String? = null
    var pachira_macrocarpa_type: String? = null
    var activity_msg: String? = null
    var progress_msg: String? = null
    var transmit_msg: String? = null
    var pachira_msg: String? = null

    class DataBean {
        var user_id: Int = 0
        var mobile: String? = null
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
        var profit_balance: String? = null
        var profit_total: String? = null
    }
}
