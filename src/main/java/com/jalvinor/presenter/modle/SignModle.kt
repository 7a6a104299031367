/*
 * Wraps one nullable entry: integer sign_days and is_sign, both defaulting to 0, plus money and
 * content strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 签到：sign_info */
class SignModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var sign_days: Int = 0
        var is_sign: Int = 0
        var money: String? = null
        var content: String? = null
    }
}
