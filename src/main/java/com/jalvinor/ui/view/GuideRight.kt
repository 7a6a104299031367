/*
 * Vertical, centered LinearLayout that inflates layout_guide_right into itself, so it can be
 * declared in XML like any other view.
 */
package com.jalvinor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.jalvinor.ui.R

/**
 * 右侧悬浮的新手引导入口
 */
class GuideRight(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        View.inflate(context, R.layout.layout_guide_right, this)
    }
}
