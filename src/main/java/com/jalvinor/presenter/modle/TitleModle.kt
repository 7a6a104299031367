/*
 * Holds integer type and activityType, both defaulting to 0, plus nullable title, content and url.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 活动弹窗：activity；type 0 H5 / 1 图片 */
class TitleModle : BaseModle() {
    var type: Int = 0
    var activityType: Int = 0
    var title: String? = null
    var content: String? = null
    var url: String? = null
}
