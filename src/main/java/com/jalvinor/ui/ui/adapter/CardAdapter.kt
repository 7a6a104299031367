/*
 * Binds cash-coupon rows. The button text and enabled state depend on both the item's status and
 * the mine flag. The button is registered as a child click, so the owning screen handles the
 * actual claim or use.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.ui.R

/**
 * 现金券：mine 为 false 时是可领取的券，true 时是我的券
 */
class CardAdapter : BaseQuickAdapter<CardModle.DataBean, BaseViewHolder>(R.layout.item_card_layout, null) {
    /**
     * convert reads this only when a row is bound, so it must be set before data is shown, or the
     * list refreshed afterwards.
     */
    var mine = false

    override fun convert(helper: BaseViewHolder, item: CardModle.DataBean) {
        val action = if (mine) {
            if (item.status == 0) "去使用" else "已使用"
        } else {
            if (item.status == 0) "领取" else "已领取"
        }
        helper.setText(R.id.titleView, item.title ?: "")
                .setText(R.id.moneyView, "${item.money ?: "0"}元")
                .setText(R.id.describeView, item.describe ?: "")
                .setText(R.id.endTimeView, if (item.end_time.isNullOrEmpty()) "" else "有效期至 ${item.end_time}")
                .setText(R.id.actionView, action)
                .addOnClickListener(R.id.actionView)
        // Only status 0 leaves the button enabled: for example, a used coupon in the mine list
        // shows 已使用 and cannot be tapped.
        helper.getView<View>(R.id.actionView).isEnabled = item.status == 0
    }
}
