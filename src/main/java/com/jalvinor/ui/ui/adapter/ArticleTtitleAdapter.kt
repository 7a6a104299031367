/*
 * Renders each article category as a single row showing only its name; the adapter itself adds no
 * click handling.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.ui.R

/**
 * 分类标题选择
 */
class ArticleTtitleAdapter : BaseQuickAdapter<ArticleTypeModle.DataBean, BaseViewHolder>(R.layout.item_article_title_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ArticleTypeModle.DataBean) {
        helper.setText(R.id.titleView, item.name)
    }
}
