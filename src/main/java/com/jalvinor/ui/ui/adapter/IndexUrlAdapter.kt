/*
 * Shows ad configuration entries as rows whose title is rendered as HTML in a transparent WebView,
 * and sends a tap to a destination chosen by the entry's type code.
 */
package com.jalvinor.ui.ui.adapter

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.XinShouVideoActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.browser.BrowserUtils

class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_indexurl_layout, null) {

    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {


        val mDialogWebView = helper.getView<WebView>(R.id.dialogWebView)
        // Both the view color and the background drawable's alpha are cleared, so whatever is
        // behind the WebView shows through.
        mDialogWebView.setBackgroundColor(0)
        val background = mDialogWebView.background
        background.alpha = 0
        mDialogWebView.loadDataWithBaseURL(null, item.title, "text/html", "utf-8", null)
        // The divider appears only at even adapter positions, such as 0 and 2, and is hidden at
        // odd ones.
        helper.getView<View>(R.id.lineView).visibility = if (helper.adapterPosition % 2 == 0) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.cliclView).setOnClickListener {
            // Codes 99 to 103 and 2 open fixed in-app screens, 3 opens the URL in an external
            // browser, and any other code loads the URL in WebActivity.
            when (item.getType()) {
                99 -> MyCardActivity.newInstance(mContext)
                102 -> TransmitActivity.newInstance(mContext)
                101 -> ProgressActiveActivity.newInstance(mContext)
                103 -> RiceTreeActivity.newInstance(mContext)
                100 -> ContestActivity.newInstance(mContext)
                3 -> BrowserUtils.openBrowser(mContext, item.getUrl())
                2 -> mContext.startActivity(Intent(mContext, XinShouVideoActivity::class.java))
                else -> WebActivity.newInstance(mContext, item.getUrl())
            }
        }
    }

}
