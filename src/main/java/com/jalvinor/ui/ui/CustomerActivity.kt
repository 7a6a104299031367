/*
 * Shows customer-service contacts loaded once from ApiManager.getCustomer: a QQ number, a WeChat
 * ID and HTML content rendered in a WebView. The reply is kept in customer, which both click
 * handlers read, so taps on either row do nothing until it arrives. Tapping the QQ row first tries
 * to open QQ's join-group screen with the group key. If that fails, it copies the QQ number to the
 * clipboard instead.
 */
package com.jalvinor.ui.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.CustomerModle
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 联系客服
 */
class CustomerActivity : BaseActivity<Void>() {

    /**
     * Stays null until initData's request succeeds with non-null data; both click handlers return
     * early while it is null.
     */
    private var customer: CustomerModle.DataBean? = null

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, CustomerActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_customer

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<View>(R.id.qqLayout).setOnClickListener {
            val data = customer ?: return@setOnClickListener
            // joinQQGroup returns false when the key is missing or no activity could be started,
            // and only then is the number copied.
            if (!joinQQGroup(data.key)) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A null qq is copied as an empty string.
                clipboard.setPrimaryClip(ClipData.newPlainText("QQ", data.qq ?: ""))
                showMsg("QQ号已复制")
            }
        }
        findViewById<View>(R.id.wechatLayout).setOnClickListener {
            val data = customer ?: return@setOnClickListener
            // Passes a label, the WeChat ID (empty when null) and this activity to WCHelper.
            WCHelper.copyAnnOpenWechat("微信号", data.wechat ?: "", this)
        }
    }

    override fun initPresenter(): Void? = null

    override fun initData() {
        showLoading()
        ApiManager.getCustomer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CustomerModle>() {
                    override fun onSuccess(t: CustomerModle) {
                        hideLoading()
                        // A reply without data only hides the loader; the views and customer stay
                        // unchanged.
                        val data = t.data ?: return
                        customer = data
                        findViewById<TextView>(R.id.qqView).text = data.qq
                        findViewById<TextView>(R.id.wechatView).text = data.wechat
                        // Renders content as an HTML string with no base URL, so relative links in
                        // it have nothing to resolve against.
                        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, data.content ?: "", "text/html", "utf-8", null)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    /*用 QQ 群 key 打开 QQ 加群*/
    private fun joinQQGroup(key: String?): Boolean {
        // A null or empty key returns false at once, which sends the caller to the clipboard path.
        if (key.isNullOrEmpty()) return false
        // The group key is appended as the last query value of the deep link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity throws when no installed app handles the URI; that, or any other
        // exception, yields false.
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
