/*
 * Holds a money string and a content string, plus a nullable list of entries, each with an integer
 * id, a money string and an integer status.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 发财树：my_packet */
class PacketModle : BaseModle() {
    var money: String? = null
    var content: String? = null
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var money: String? = null
        var status: Int = 0
    }
}
