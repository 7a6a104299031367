/*
 * Adds an image address and a link, both nullable strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 详情页悬浮图：set_content */
class SetContentModle : BaseModle() {
    var img_url: String? = null
    var url: String? = null
}
