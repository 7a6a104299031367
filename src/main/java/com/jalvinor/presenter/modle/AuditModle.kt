/*
 * Adds four integer flags to BaseModle; to_lead starts at 1 and the other three start at 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 审核开关：audit；audit == 1 时处于审核期，隐藏视频页；其余为应用配置 */
class AuditModle : BaseModle() {
    var audit: Int = 0
    var to_lead: Int = 1
    var imagecode_type: Int = 0
    var wc_bind: Int = 0
}
