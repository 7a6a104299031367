/*
 * Shows the privacy policy as HTML built in code, with the app name from GlobalConfig inserted,
 * rendered in a WebView. The text is assembled locally and is not requested from the server.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R

/**
 * 隐私条款
 */
class ServiceActivity : BaseActivity<Void>() {

    override fun initContentView(): Int = R.layout.activity_service

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun initData() {
        val name = GlobalConfig.AppName
        // The app name appears in the heading and again at the start of the first paragraph.
        val html = "<html><body style=\"padding:8px;line-height:1.6\">" +
                "<h3>${name}隐私政策</h3>" +
                "<p>${name}尊重并保护您的个人隐私。我们仅收集为您提供服务所必需的信息：注册时的手机号、设备标识，以及您分享内容产生的阅读记录，用于账号登录、收益结算与提现。</p>" +
                "<p>我们不会向第三方出售或提供您的个人信息，法律法规另有规定的除外。</p>" +
                "<p>您可以随时在设置中退出登录；如需注销账号或对本政策有疑问，请通过意见反馈联系我们。</p>" +
                "</body></html>"
        // The policy is loaded with no base URL, so it is shown only as this inline HTML.
        findViewById<WebView>(R.id.serviceWebView).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ServiceActivity::class.java))
        }
    }
}
