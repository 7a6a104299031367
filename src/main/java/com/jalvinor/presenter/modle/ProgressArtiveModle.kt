/*
 * Wraps one nullable entry with content, last_money, this_money and money as strings, and an
 * integer status defaulting to 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 本周进步奖：progress */
class ProgressArtiveModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var content: String? = null
        var last_money: String? = null
        var this_money: String? = null
        var money: String? = null
        var status: Int = 0
    }
}
