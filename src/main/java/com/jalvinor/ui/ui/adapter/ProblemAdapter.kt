/*
 * Shows each frequently-asked-question entry as one row containing its title; the list starts
 * empty until data is set.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.ui.R

/**
 * 常见问题列表
 */
class ProblemAdapter : BaseQuickAdapter<DynamicsModle.DataBean, BaseViewHolder>(R.layout.item_problem_layout) {

    override fun convert(helper: BaseViewHolder, item: DynamicsModle.DataBean) {
        helper.setText(R.id.problemTitleView, item.title)
    }
}
