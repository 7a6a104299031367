/*
 * Wraps one nullable entry that TransmitActivity displays: title, money, share_count, status (1
 * shows as reached) and HTML content.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 转发送现金红包：transmit */
class TransmitModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var title: String? = null
        var content: String? = null
        var money: String? = null
        var share_count: Int = 0
        var status: Int = 0
    }
}
