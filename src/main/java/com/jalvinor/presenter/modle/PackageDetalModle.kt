/*
 * Carries a nullable list of claim records, each an integer id with nullable title, money and time
 * strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 发财树：pack_list 领取明细 */
class PackageDetalModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var money: String? = null
        var time: String? = null
    }
}
