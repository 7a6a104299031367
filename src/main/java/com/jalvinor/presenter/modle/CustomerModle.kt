/*
 * Wraps one nullable entry whose four fields, qq, key, wechat and content, are all nullable
 * strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 客服：getQQKey */
class CustomerModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var qq: String? = null
        var key: String? = null
        var wechat: String? = null
        var content: String? = null
    }
}
