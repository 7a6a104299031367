/*
 * Loads the URL from the URL extra into a WebView with JavaScript and DOM storage turned on. Link
 * navigation stays inside the WebView, and each page title is copied into the toolbar's title
 * view. Back steps through web history before closing, and the WebView is destroyed with the
 * activity.
 */
package com.jalvinor.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

/**
 * 网页
 */
class WebActivity : BaseActivity<Void>() {

    private lateinit var webView: WebView

    companion object {
        fun newInstance(context: Context, url: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient makes clicked links load in this WebView rather than in an
        // external browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                findViewById<TextView>(R.id.titleView).text = title
            }
        }
    }

    override fun initPresenter(): Void? = null

    override fun initData() {
        val url = intent.getStringExtra("URL")
        // A null or empty URL closes the screen at once without loading anything.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back goes to the previous page while history exists; only with no history left does it
        // close the activity.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released together
        // with the activity.
        webView.destroy()
        super.onDestroy()
    }
}
