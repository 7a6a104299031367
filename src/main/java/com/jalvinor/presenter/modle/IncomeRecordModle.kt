/*
 * Carries a nullable list of income records, each with a title, money and time as nullable
 * strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 收益明细：income_record */
class IncomeRecordModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var title: String? = null
        var money: String? = null
        var time: String? = null
    }
}
