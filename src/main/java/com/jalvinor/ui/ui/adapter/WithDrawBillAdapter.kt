/*
 * Renders one withdrawal record per row: a title with a default, the time, the amount prefixed
 * with a minus sign, and a status label.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.ui.R

/**
 * 提现记录
 */
class WithDrawBillAdapter : BaseQuickAdapter<WithDrawModle.DataBean, BaseViewHolder>(R.layout.item_withdraw_bill_layout) {

    override fun convert(helper: BaseViewHolder, item: WithDrawModle.DataBean) {
        helper.setText(R.id.billTitleView, if (TextUtils.isEmpty(item.title)) "提现" else item.title)
        helper.setText(R.id.billTimeView, item.time)
        helper.setText(R.id.billMoneyView, "-${item.money ?: "0"}元")
        // Status 0 means pending and 1 means credited. Every other value, including unknown ones,
        // shows as rejected.
        val status = when (item.status) {
            0 -> "审核中"
            1 -> "已到账"
            else -> "未通过"
        }
        // A non-empty remark is appended in parentheses, so status 2 with remark "x" shows 未通过(x).
        helper.setText(R.id.billStatusView, if (TextUtils.isEmpty(item.remark)) status else "$status(${item.remark})")
    }
}
