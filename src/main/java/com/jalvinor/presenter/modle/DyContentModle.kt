/*
 * Wraps one nullable entry holding a title and a content, both nullable strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 常见问题内容：problemContent */
class DyContentModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var title: String? = null
        var content: String? = null
    }
}
