/*
 * Adds a single Long, jiange, which defaults to 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 活动弹窗间隔（小时）：jiange */
class JiangeModle : BaseModle() {
    var jiange: Long = 0
}
