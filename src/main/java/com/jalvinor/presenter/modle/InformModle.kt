/*
 * Adds one nullable content string to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 浮窗通知：inform */
class InformModle : BaseModle() {
    var content: String? = null
}
