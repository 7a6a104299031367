/*
 * Sets up WebViews and wraps content in HTML strings for them to load. initVedioWebView reuses
 * initWebView's JavaScript, DOM storage and viewport settings, then adds autoplay without a user
 * gesture and a WebChromeClient.
 */
package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView

object WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // A wide viewport plus overview mode scales pages that are wider than the view down to its
        // width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"
    }

    /** 视频链接页：另允许自动播放和全屏 */
    fun initVedioWebView(webView: WebView) {
        initWebView(webView)
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
    }

    /** 富文本正文包成适配屏幕宽度的 html，图片不超出屏幕 */
    fun getNewContent(content: String?): String {
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">" +
                "<style>img{max-width:100% !important;height:auto !important;}body{margin:8px;word-wrap:break-word;}</style>" +
                "</head><body>" + (content ?: "") + "</body></html>"
    }

    /** 视频地址嵌入 iframe 的 html */
    fun getVedioUrl(url: String?): String {
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">" +
                "<style>body{margin:0;}iframe{width:100%;height:56.25vw;border:0;}</style>" +
                "</head><body><iframe src=\"" + (url ?: "") + "\" allowfullscreen></iframe></body></html>"
    }
}
