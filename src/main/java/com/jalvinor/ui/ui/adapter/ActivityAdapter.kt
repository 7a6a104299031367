/*
 * Binds activity-center entries to rows and routes a tap on the row by the item's numeric type.
 * Types 99 through 103 open fixed in-app screens, and 3 hands the item's url to the external
 * browser helper. Type 2 does nothing, and any other value opens the url in WebActivity.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.browser.BrowserUtils

/**
 * 活动中心列表
 */
class ActivityAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_activity_layout, null) {

    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.msgView, item.msg)
        // The listener is set again on each bind, so a recycled row always acts on the item it
        // currently shows.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            when (item.type) {
                99 -> MyCardActivity.newInstance(mContext)
                100 -> ContestActivity.newInstance(mContext)
                101 -> ProgressActiveActivity.newInstance(mContext)
                102 -> TransmitActivity.newInstance(mContext)
                103 -> RiceTreeActivity.newInstance(mContext)
                3 -> BrowserUtils.openBrowser(mContext, item.url)
                // Taps on type 2 are ignored; without this branch they would fall through to
                // WebActivity.
                2 -> {
                }
                else -> WebActivity.newInstance(mContext, item.url)
            }
        }
    }
}
