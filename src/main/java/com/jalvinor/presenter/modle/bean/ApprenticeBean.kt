/*
 * Plain holder for one apprentice row: an integer user_id and nullable text fields, with the
 * amounts kept as strings.
 */
package com.jalvinor.presenter.modle.bean

/** 徒弟 */
class ApprenticeBean {
    var user_id: Int = 0
    var mobile: String? = null
    var head_avatar: String? = null
    var bonus_amount: String? = null
    var bonus_grant: String? = null
    var profit_total: String? = null
}
