/*
 * Carries a nullable list of entries, each an integer id and a nullable title.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 常见问题列表：dynamics */
class DynamicsModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
    }
}
