/*
 * Lists withdrawal amounts with the 元 suffix and marks the one equal to money as selected, showing
 * its check view.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.ui.R

class WithDrawAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_withdraw_layout, null) {
    /**
     * Changing this value alone restyles nothing until the rows are bound again, for example after
     * notifyDataSetChanged.
     */
    var money: Int = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Int?) {
        helper.getView<TextView>(R.id.moneyView).setText(item!!.toString() + "元")
        val moneyView = helper.getView<View>(R.id.moneyLayout)
        moneyView.isSelected = item == money
        helper.getView<ImageView>(R.id.clickView).visibility = if (item == money) View.VISIBLE else View.GONE

    }
}
