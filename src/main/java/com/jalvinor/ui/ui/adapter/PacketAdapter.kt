/*
 * Binds red-packet cells. Status 0 hides the amount behind an open prompt; any other status shows
 * the amount and a claimed label. For example, money "1.5" shows as 1.5元 and a null money as 0元.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.ui.R

/**
 * 发财树上的红包：status 0 未领取
 */
class PacketAdapter : BaseQuickAdapter<PacketModle.DataBean, BaseViewHolder>(R.layout.item_packet_layout, null) {

    override fun convert(helper: BaseViewHolder, item: PacketModle.DataBean) {
        helper.setText(R.id.moneyView, if (item.status == 0) "拆红包" else "${item.money ?: "0"}元")
                .setText(R.id.statusView, if (item.status == 0) "未领取" else "已领取")
    }
}
