/*
 * Draws category names as radio-style buttons and highlights the position stored by setDefSelect.
 */
package com.jalvinor.ui.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.Category
import com.jalvinor.ui.R

class HomeRadioAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_radiobtn, null) {
    /**
     * -1 means nothing is selected, and in that case convert leaves each row's background and text
     * color as the layout defines them.
     */
    private var defItem = -1

    fun setDefSelect(position: Int) {
        defItem = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Category?) {
        val rad1 = helper!!.getView<TextView>(R.id.recycle_text)
        rad1.setText(item!!.category_name)
        if (defItem != -1) {
            // The check uses the layout position, so setDefSelect(2) gives the third row the
            // checked drawable with white text, and every other row the unchecked drawable with
            // black text.
            if (defItem == helper.getLayoutPosition()) {
                rad1.background = mContext.resources.getDrawable(R.drawable.item_shape_radio_c)
                rad1.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                rad1.background = mContext.resources.getDrawable(R.drawable.item_shape_radio_n)
                rad1.setTextColor(Color.parseColor("#000000"))
            }
        }

    }

}
