/*
 * Binds one ApprenticeBean per row: it loads the avatar as a circle image, fills in the id, the
 * mobile number and two bonus amounts as text, and writes the profit total with a display cap.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.MatchUtils

class ApprenticeAdapter : BaseQuickAdapter<ApprenticeBean, BaseViewHolder>(R.layout.item_apprentice_layout, null) {


    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, bean: ApprenticeBean) {
        GlideUtils.loadCircleImage(mContext, bean.head_avatar, helper.getView(R.id.headerImageView))
        helper.setText(R.id.userIdView, "" + bean.user_id)
                .setText(R.id.tv_mobile, "" + bean.mobile)
                .setText(R.id.tv_bonus_grant, if (bean.bonus_amount?.toDouble() == 0.0) "已发完" else "${bean.bonus_amount}元")
                .setText(R.id.tv_bonus_amount, "${bean.bonus_grant}元")

        val profit_total = bean.profit_total
        if (profit_total != null) {
            val db = profit_total.toDouble()
            // Totals above 1000 collapse to one fixed label, so 1500 shows 1000+元, while 1000 or
            // 12.5 go through MatchUtils.doubleToString; a null total leaves the view untouched.
            val money = if (db > 1000) {
                "1000+元"
            } else "${MatchUtils.doubleToString(db)}元"
            helper.setText(R.id.profit_totalView, money)
        }
    }

}
