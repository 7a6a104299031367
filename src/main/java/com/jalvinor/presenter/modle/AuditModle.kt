package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 审核开关：audit；audit == 1 时处于审核期，隐藏视频页 */
class AuditModle : BaseModle() {
    var audit: Int = 0
}
