/*
 * Shows the daily sign-in status and lets the user sign in once a day. initData loads the streak,
 * the amount, today's status and HTML rules from ApiManager.sign_info. sign calls ApiManager.sign
 * and, on success, calls initData again. So the button and the streak always come from the server,
 * not from a local update.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 签到奖励：今日签到状态，每天签到一次
 */
class Wallet2Activity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, Wallet2Activity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_wallet2

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Button>(R.id.signButton).setOnClickListener { sign() }
    }

    override fun initPresenter(): Void? = null

    override fun initData() {
        ApiManager.sign_info()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SignModle>() {
                    override fun onSuccess(t: SignModle) {
                        // A reply without data leaves the views and the button as they were.
                        val data = t.data ?: return
                        // sign_days is shown as it is; for example, 3 shows a three-day streak.
                        findViewById<TextView>(R.id.signDaysView).text = "已连续签到${data.sign_days}天"
                        findViewById<TextView>(R.id.moneyView).text = "${data.money ?: "0"}元"
                        // Only is_sign 1 counts as signed today. The button then shows the signed
                        // text and is disabled, so this screen cannot send sign again.
                        val signed = data.is_sign == 1
                        findViewById<Button>(R.id.signButton).text = if (signed) "今日已签到" else "立即签到"
                        findViewById<Button>(R.id.signButton).isEnabled = !signed
                        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, data.content ?: "", "text/html", "utf-8", null)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    private fun sign() {
        showLoading()
        ApiManager.sign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(t: BaseModle) {
                        hideLoading()
                        // Falls back to a fixed success text when the server's message is null or
                        // empty.
                        showMsg(if (t.msg.isNullOrEmpty()) "签到成功" else t.msg)
                        // Reloads the status so the button reflects today's sign-in; no loader is
                        // shown for this refresh.
                        initData()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }
}
