/*
 * Apprentice-list response with a count and a nullable list of ApprenticeBean entries.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean

/** 徒弟列表：invite_list */
class ApprenticeModle : BaseModle() {
    var count: Int = 0
    var data: MutableList<ApprenticeBean>? = null
}
