/*
 * Holds the contest's top-level counters and texts plus a ranked list. Each list entry repeats
 * invite_nun and valid_nun for a single user_id, with its rank and a money string. my_nun is a
 * string, while the other counts are integers defaulting to 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 收徒大赛：megagame */
class ContestModle : BaseModle() {
    var invite_nun: Int = 0
    var valid_nun: Int = 0
    var my_nun: String? = null
    var activity_explain: String? = null
    var activity_bottom: String? = null
    var list: MutableList<ListBean>? = null

    class ListBean {
        var rank: Int = 0
        var user_id: String? = null
        var invite_nun: Int = 0
        var valid_nun: Int = 0
        var money: String? = null
    }
}
