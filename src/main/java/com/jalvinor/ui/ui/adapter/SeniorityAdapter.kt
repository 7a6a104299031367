/*
 * Binds earnings-leaderboard rows with rank, display name, amount and a circular avatar loaded
 * through GlideUtils.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R

/**
 * 收益排行榜
 */
class SeniorityAdapter : BaseQuickAdapter<SeniorityModle.DataBean, BaseViewHolder>(R.layout.item_seniority_layout) {

    override fun convert(helper: BaseViewHolder, item: SeniorityModle.DataBean) {
        // A rank of 0 or less falls back to the row's position among data rows. With one header,
        // the row at layout position 3 shows 3 - 1 + 1 = 3.
        val rank = if (item.rank > 0) item.rank else helper.layoutPosition - headerLayoutCount + 1
        helper.setText(R.id.seniorityRankView, rank.toString())
        // Falls back to the user id when the nickname is null.
        helper.setText(R.id.seniorityNameView, item.nick_name ?: item.user_id)
        helper.setText(R.id.seniorityMoneyView, "${item.money ?: "0"}元")
        GlideUtils.loadCircleImage(mContext, item.head_avatar, helper.getView<ImageView>(R.id.seniorityAvatarView))
    }
}
