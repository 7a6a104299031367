/*
 * Carries a nullable ranking list. Each entry has an integer rank, with user_id, nick_name,
 * head_avatar and money as nullable strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 排行榜：seniority */
class SeniorityModle : BaseModle() {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var rank: Int = 0
        var user_id: String? = null
        var nick_name: String? = null
        var head_avatar: String? = null
        var money: String? = null
    }
}
