/*
 * Lists claimed fortune-tree amounts as income rows with title, time and a plus-signed amount.
 * Nulls show as empty text or 0, so money "2" becomes +2元 and a missing amount +0元.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.R

/**
 * 发财树领取明细
 */
class PacketDetailAdapter : BaseQuickAdapter<PackageDetalModle.DataBean, BaseViewHolder>(R.layout.item_packet_detail_layout, null) {

    override fun convert(helper: BaseViewHolder, item: PackageDetalModle.DataBean) {
        helper.setText(R.id.titleView, item.title ?: "")
                .setText(R.id.timeView, item.time ?: "")
                .setText(R.id.moneyView, "+${item.money ?: "0"}元")
    }
}
