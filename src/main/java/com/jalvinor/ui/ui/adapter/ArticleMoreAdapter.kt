/*
 * Binds rows of further articles, each with its cover, view count, title and share reward, and
 * opens the detail screen with that reward on tap.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity

class ArticleMoreAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_article_more_layout, null) {

    var money: String = ""

    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        // Rows whose item is null or whose article_id is 0 or less are hidden rather than filled.
        if (item != null && item.article_id > 0) {

            // money is capped at GlobalConfig.articlePrice, and the cap is written back to the
            // field, so later rows see it too; for example, 8 with a price of 5 becomes 5.
            if (money.toDouble() >= GlobalConfig.articlePrice.toDouble()) {
                money = GlobalConfig.articlePrice
            }
            GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)
            helper.setText(R.id.readTextView, "观看:" + (item.view_count + item.fake_view_max))
                    .setText(R.id.moneyshareView, "分享观看" + money + "元/位")
                    .setText(R.id.titleView, item.title)
            helper.getView<View>(R.id.rootLayout).setOnClickListener {
                ArticleDetailActivity.newInstance(mContext, item.article_id, money)
            }
        } else {
            helper.getView<View>(R.id.rootLayout).visibility = View.GONE
        }

    }
}
