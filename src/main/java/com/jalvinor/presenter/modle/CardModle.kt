/*
 * Carries a mutable, nullable voucher list. Each entry holds an integer id and status, both
 * defaulting to 0, plus nullable text fields, with money kept as a string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 现金券：voucher_list（可领取）/ my_voucher（我的） */
class CardModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var money: String? = null
        var describe: String? = null
        var end_time: String? = null
        var status: Int = 0
    }
}
