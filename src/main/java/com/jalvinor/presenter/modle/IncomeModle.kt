/*
 * Holds the withdrawal page's figures: an integer list in typelist, a title/value list and balance
 * fields. profit_balance is a Double defaulting to 0.0, while profit_total and all_money stay
 * strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 提现页：money_view */
class IncomeModle : BaseModle() {
    /*内推码：绑定微信的小程序据此认出用户*/
    var user_id: Int = 0
    var wechat_subscribe: Int = 0
    var typelist: MutableList<Int>? = null
    var list: MutableList<ListBean>? = null
    var profit_balance: Double = 0.0
    var profit_total: String? = null
    var all_money: String? = null

    class ListBean {
        var title: String? = null
        /**
         * A nullable Int, so an absent value stays null instead of becoming 0.
         */
        var value: Int? = null
    }
}
