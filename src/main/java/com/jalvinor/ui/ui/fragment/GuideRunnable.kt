/*
 * When run, shows a one-page NewbieGuide highlight over the given view with the given options. The
 * controller the guide returns is stored in the fragment's mController field.
 */
package com.jalvinor.ui.ui.fragment

import android.view.View
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.ui.R

/**
 * 列表布局完成后显示文章分享引导，并把 Controller 交给 ArticleFragment
 */
class GuideRunnable(
        private val fragment: ArticleFragment,
        private val view: View,
        private val options: HighlightOptions
) : Runnable {

    override fun run() {
        // Skips the guide entirely when the fragment is no longer attached to an activity.
        if (!fragment.isAdded) return
        fragment.mController = NewbieGuide.with(fragment)
                .setLabel("guide_article_layout")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(view, options)
                        .setLayoutRes(R.layout.layout_guide_runnable))
                .show()
    }
}
