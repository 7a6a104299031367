/*
 * Carries a nullable list of withdrawal records, each with title, money, time and remark strings
 * and an integer status.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 提现记录：bill */
class WithDrawModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var title: String? = null
        var money: String? = null
        var time: String? = null
        var status: Int = 0
        var remark: String? = null
    }
}
