/*
 * Binds ranking rows for the invitation contest. A row with an empty user_id is drawn as a
 * placeholder showing only a no-ranking label. Every other row shows rank, user, invite and valid
 * counts, and money.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R

/**
 * 收徒大赛排行
 */
class ContestAdapter : BaseQuickAdapter<ContestModle.ListBean, BaseViewHolder>(R.layout.item_contest_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ContestModle.ListBean) {
        // TextUtils.isEmpty treats both a null and an empty user id as the placeholder case. Every
        // other field is blanked so a recycled row does not keep another user's values.
        if (TextUtils.isEmpty(item.user_id)) {
            //没有排行数据时的占位行
            helper.setText(R.id.contestRankView, "暂无排名")
                    .setText(R.id.contestUserView, "")
                    .setText(R.id.contestInviteView, "")
                    .setText(R.id.contestValidView, "")
                    .setText(R.id.contestMoneyView, "")
            return
        }
        helper.setText(R.id.contestRankView, item.rank.toString())
                .setText(R.id.contestUserView, item.user_id)
                .setText(R.id.contestInviteView, item.invite_nun.toString())
                .setText(R.id.contestValidView, item.valid_nun.toString())
                .setText(R.id.contestMoneyView, item.money ?: "")
    }
}
