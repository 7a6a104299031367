/*
 * Screen that loads the forwarding reward data and fills four text views and a WebView from it.
 * initData shows a loading indicator and runs ApiManager.transmit on the io scheduler. The result
 * is handled on the main thread, where the views can be touched.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.TransmitModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转发送现金红包
 */
class TransmitActivity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context) {
            // Starts the screen with a plain explicit Intent that carries no extras.
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_transmit

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * The screen uses no presenter, so returning null satisfies the Void type parameter.
     */
    override fun initPresenter(): Void? = null

    override fun initData() {
        showLoading()
        ApiManager.transmit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<TransmitModle>() {
                    override fun onSuccess(t: TransmitModle) {
                        hideLoading()
                        // hideLoading runs before the null check, so a response without data still
                        // clears the indicator and the views keep their layout values.
                        val data = t.data ?: return
                        findViewById<TextView>(R.id.titleView).text = data.title
                        // A null money shows as "0元" and "12.5" shows as "12.5元". A share_count of
                        // 3 gives "已转发3次". Status 1 gives "已达成"; any other value gives "未达成".
                        findViewById<TextView>(R.id.moneyView).text = "${data.money ?: "0"}元"
                        findViewById<TextView>(R.id.shareCountView).text = "已转发${data.share_count}次"
                        findViewById<TextView>(R.id.statusView).text = if (data.status == 1) "已达成" else "未达成"
                        // content is rendered as UTF-8 HTML. With a null base URL the page loads
                        // against about:blank, and null content renders an empty page.
                        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, data.content ?: "", "text/html", "utf-8", null)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }
}
