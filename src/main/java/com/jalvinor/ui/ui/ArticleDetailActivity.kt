/*
 * Displays one article and the sharing controls around it. initData reads the id and price from
 * the launch Intent, then asks the presenter for the article, the related list and a floating
 * promo item. The presenter answers through the view callbacks: showArticleData chooses between
 * the WebView and the video player, showMoreArticle fills the list under a header that holds the
 * title, body and share buttons, and callBackShareLogo and callBackSetContent set up sharing
 * targets and a draggable overlay. Those callbacks use header views that initHeardView assigns
 * during initViews, so initViews must run first. The RxBus subscription made in initData stays
 * active until onDestroy disposes it.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.base.modle.RXStateCWJ
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ArticleDetailContract.ArticleDetailPresenter
import com.jalvinor.presenter.constract.ArticleDetailContract.ArticleDetailView
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_article_detail.*

class ArticleDetailActivity : BaseActivity<ArticleDetailPresenter>(), ArticleDetailView {
    companion object {
        @JvmOverloads
        fun newInstance(context: Context, articled: Int, money: String, url: String? = "", flag: Int = 0) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articled)
            intent.putExtra("MONEY", money)
            intent.putExtra("IMAGEURL", url)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }

    private lateinit var articleTitleView: TextView
    private lateinit var contentWebView: WebView
    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: ArticleMoreAdapter
    private lateinit var headerView: View
    private lateinit var recommendLayout: View
    private lateinit var shareLayout: View
    private lateinit var shareTitleLayout: View
    private var articleid = 0
    // Becomes true when a type-1 RXStateCWJ event arrives, or when callBackShareLogo finishes with
    // a non-empty list.
    private var hasCallBackTail: Boolean = false//控制是否加载完成分享图标
    // Becomes true when a type-2 RXStateCWJ event arrives while the activity is not finishing.
    private var hasCallBackTail_qun: Boolean = false//控制是否加载完成分享图标

    private lateinit var jzvdStd: JzvdStd
    // Set in showArticleData and checked again in onPause, which reloads the WebView only for type
    // 3.
    private var contentType: Int = 0//1普通文章 2:视频文章 3:视频链接 4:高价文章
    // Filled in by the guide page's layout-inflated listener; the highlight click uses it to
    // dismiss the guide.
    private var mController: Controller? = null
    private var imageUrl = ""

    override fun initContentView(): Int {
        return R.layout.activity_article_detail
    }

    override fun initViews() {
        recyclerview = findViewById(R.id.recyclerview)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArticleMoreAdapter()
        recyclerview.adapter = adapter
        // Must follow the adapter assignment, because initHeardView adds the header to that
        // adapter.
        initHeardView()
        findViewById<ImageView>(R.id.backView).setOnClickListener(View.OnClickListener {
            finish()
        })
        shareImageLayout.setOnClickListener(View.OnClickListener {
            ArticleShareHelper.getInstance().shareArticle(articleid, this)
        })
        // The click only sends a request. The selected state changes later, when the presenter
        // calls showCollect, so quick repeated taps all read the old state.
        colloctView.setOnClickListener(View.OnClickListener {
            if (colloctView.isSelected) {
                mPresenter?.saveArticleNO(articleid)
            } else {
                mPresenter?.saveArticle(articleid)
            }
        })
        shareTypeButton.setOnClickListener(View.OnClickListener {
            // Toggles the share type: 2 becomes 1, and any other value becomes 2. The setting is
            // written to both SharePluginConfig and the preferences.
            if (SharePluginConfig.getShareType() == 2) {
                SharePluginConfig.setShareType(1)
                SharedPreferenceHelper.setShareType(this, 1)
            } else {
                SharePluginConfig.setShareType(2)
                SharedPreferenceHelper.setShareType(this, 2)
            }
            showMsg("切换成功！请重新分享")
        })

    }

    override fun showCollect(hasCollect: Boolean) {
        colloctView.isSelected = hasCollect
    }

    override fun showMoreArticle(list: MutableList<ArticleBean>) {
        // money is a lateinit set in initData before requestData runs, so the adapter gets the
        // price before any list arrives.
        adapter.money = money
        adapter.setNewData(list)
        // The recommendation block is hidden when the list is empty or its first item has
        // article_id <= 0. For example, a single item with id 0 hides it.
        if (list.isEmpty() || list[0].article_id <= 0) {
            recommendLayout.visibility = View.GONE
        } else {
            recommendLayout.visibility = View.VISIBLE
        }
    }

    private fun initHeardView() {
        // Any exception here is swallowed. Every header view field that the callbacks use is
        // assigned inside this block.
        try {
            headerView = View.inflate(this, R.layout.article_detail_content_layout, null)
            adapter.addHeaderView(headerView)
            articleTitleView = headerView.findViewById(R.id.articleTitleView)
            contentWebView = headerView.findViewById(R.id.contentWebView)
            recommendLayout = headerView.findViewById(R.id.recommendLayout)
            shareLayout = headerView.findViewById(R.id.shareLayout)
            shareTitleLayout = headerView.findViewById(R.id.shareTitleLayout)
            // The two share buttons differ only in the integer (1 or 2) passed to requestShare
            // with the article id.
            headerView.findViewById<ImageView>(R.id.wcShareView).setOnClickListener(View.OnClickListener {
                ArticleShareHelper.getInstance().requestShare(this, 1, articleid)
            })
            headerView.findViewById<ImageView>(R.id.wcFriendShareView).setOnClickListener(View.OnClickListener {
                ArticleShareHelper.getInstance().requestShare(this, 2, articleid)
            })
            jzvdStd = headerView.findViewById(R.id.videoplayer)
        } catch (e: Exception) {
        }
    }

    @SuppressLint("CheckResult")
    override fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?) {
        if (bean == null) {
            return
        }
        articleTitleView.setText(bean.title)
        contentType = bean.content_type
        ArticleShareHelper.getInstance().setContentType(contentType)

        // Each branch shows one of the two content views and hides the other. A content_type
        // outside 1–4 leaves both views as they are.
        when (contentType) {
            1 -> {//富文本
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                WebViewUtils.initWebView(contentWebView)
                // The base URL is null and the HTML body is first passed through
                // WebViewUtils.getNewContent.
                contentWebView.loadDataWithBaseURL(null, WebViewUtils.getNewContent(bean.content), "text/html", "utf-8", null);
            }
            2 -> {//视频
                contentWebView.visibility = View.GONE
                jzvdStd.visibility = View.VISIBLE
                jzvdStd.setUp(bean.frame_url, "")
                jzvdStd.startVideo()
            }
            3 -> {//视频链接
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                // A type-3 article in the high-price category loads frame_url as a full page
                // instead of an embedded video.
                if (bean.category_id == ArticleBean.highPrice_TYPE) {//高价文章
                    showHighArticle(bean.frame_url)
                } else {
                    WebViewUtils.initVedioWebView(contentWebView)
                    val vedioUrl = WebViewUtils.getVedioUrl(bean.frame_url)
                    LogUtlis.e("Msg ==" + vedioUrl)
                    // getVedioUrl turns frame_url into HTML content, which is loaded as data
                    // rather than navigated to.
                    contentWebView.loadData(WebViewUtils.getVedioUrl(bean.frame_url), "text/html", "utf-8");
                }
            }
            4 -> {//高价文章
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                showHighArticle(bean.frame_url)
            }
        }
    }

    private fun showHighArticle(url: String?) {
        WebViewUtils.initWebView(contentWebView)
        contentWebView.loadUrl(url)
        // The client is installed after loadUrl has been called, so it handles the links the user
        // follows inside the loaded page.
        contentWebView.setWebViewClient(object : WebViewClient() {
            // keep link navigation inside this WebView
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true after loading the URL ourselves tells the WebView not to handle
                // the navigation again.
                view?.loadUrl(url)
                return true
            }
        })
    }

    override fun initPresenter(): ArticleDetailPresenter? {
        return ArticleDetailPresenter(this)
    }

    private lateinit var money: String
    private var tailEvents: Disposable? = null
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A missing extra becomes an empty string, so imageUrl is never null.
        imageUrl = intent.getStringExtra("IMAGEURL") ?: ""
        money = intent.getStringExtra("MONEY")
        // An empty price falls back to GlobalConfig.articlePrice. For example, "" becomes that
        // global value, and "0.5" shows as "+0.5元/位→".
        if (TextUtils.isEmpty(money)) {
            money = GlobalConfig.articlePrice
        }
        shareMoneyTitle.setText("+" + money + "元/位→")
        // Defaults to 0 when the extra is absent, and that 0 is what gets sent to requestData.
        articleid = intent.getIntExtra("ARTICLEID", 0)
        mPresenter?.setMoney(money)
        mPresenter?.requestData(articleid)
        mPresenter?.set_content()
        sharePriceView.text = "+" + money + "元/位"
        // Events are observed on the main thread, so the two flags are written only there. Events
        // that arrive while the activity is finishing are ignored.
        tailEvents = RxBus.toFlowable(RXStateCWJ::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<RXStateCWJ> {
                    override fun accept(bean: RXStateCWJ?) {
                        if (bean == null) {
                            return
                        }
                        if (!isFinishing) {
                            if (bean.type == 1) {
                                hasCallBackTail = true
                            } else if (bean.type == 2) {
                                hasCallBackTail_qun = true
                            }
                        }
                    }
                })
    }

    override fun callBackShareLogo(modle: ShareLogoModle?) {
        if (modle == null) {
            return
        }
        val  list = modle.getList()


        // Only a non-empty list resets and rebuilds the share config. A null or empty list leaves
        // the previous setting in place.
        if(list != null && !list.isEmpty()){
            // Cleared first so that, while looping, the first installed app becomes the share
            // target and the first missing app supplies the download name and URL. For example,
            // with [A missing, B installed, C installed], the target is B and the download info
            // comes from A.
            SharePluginConfig.setWcShareBean(null)
            SharePluginConfig.setDownloadUrl("")
            for (bean in list) {
                // Both the key and the package are force-unwrapped, so a null key or package
                // throws here.
                if (SharePluginConfig.isPageAvilible(this, bean.getShareAppKey()!!)) {
                    if(SharePluginConfig.getWcShareBean() == null) {
                        SharePluginConfig.setWcShareBean(WCShareBean(bean.getShareAppKey()!!,bean.getShareAppPackAge()!!))
                    }
                    LogUtlis.e("添加成功 "+bean.appName)
                }else{
                    LogUtlis.e("添加失败 "+bean.appName)
                    if(TextUtils.isEmpty(SharePluginConfig.getDownloadUrl())) {
                        SharePluginConfig.setShareName(bean.appName)
                        SharePluginConfig.setDownloadUrl(bean.downloadUrl)
                    }
                }
            }
            hasCallBackTail = true;
        }
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handles Back itself, and in that case the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        if (contentType == 3) {
            // For video-link articles, the page is reloaded whenever the activity pauses.
            contentWebView.reload()
        }
        if (jzvdStd.visibility == View.VISIBLE) {
            // Players are released only when the video view is showing, which is only the case for
            // type 2.
            Jzvd.releaseAllVideos()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Disposing stops bus events from reaching this activity after it is destroyed.
        tailEvents?.dispose()
        destroyWebView()
        super.onDestroy()
    }

    private fun destroyWebView() {
        // The WebView is blanked, its history is cleared and it is removed from its parent before
        // destroy() is called.
        contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        contentWebView.clearHistory()
        val parent: ViewGroup? = contentWebView.parent as ViewGroup
        parent?.removeView(contentWebView)
        contentWebView.destroy()
    }

    private fun showGuide() {
        // The click shares and closes the guide only after the layout listener has stored the
        // controller.
        val options = HighlightOptions.Builder().setOnClickListener {
            if (mController != null) {
                ArticleShareHelper.getInstance().shareArticle(articleid, this)
                mController?.remove()
            }

        }.build()
        NewbieGuide.with(this@ArticleDetailActivity)
                .setLabel("guide_articledetail_layout")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(shareImageLayout, options)
                        .setLayoutRes(R.layout.guide_articleldetail_layout)
                        .setOnLayoutInflatedListener(OnLayoutInflatedListener { _, controller ->
                            mController = controller
                        })
                        .setEverywhereCancelable(false)
                ).show()
    }


    override fun callBackSetContent(modle: SetContentModle?) {
        if (modle == null) {
            return
        }
        // A new overlay is inflated on each callback, but it is only built into a drag view when
        // img_url is non-empty.
        val view = View.inflate(this, R.layout.view_2, null)
        if (!TextUtils.isEmpty(modle.img_url)) {
            if (modle.img_url != null) {
                GlideUtils.loadImage(this, modle.img_url!!, view.findViewById(R.id.imageView))
            }
            // Tapping the overlay opens modle.url in WebActivity, while the cView button only
            // hides the overlay.
            view.setOnClickListener(View.OnClickListener {
                WebActivity.newInstance(this, modle.url)
            })
            view.findViewById<ImageView>(R.id.cView).setOnClickListener(View.OnClickListener {
                view.visibility = View.GONE
            })
            // The default position comes from px2db applied to 200 and 400. Edge snapping is off.
            SonnyJackDragView.Builder()
                    .setActivity(this)
                    .setDefaultLeft(SizeUtils.px2db(this, 200f))
                    .setDefaultTop(SizeUtils.px2db(this, 400f))
                    .setNeedNearEdge(false)
                    .setSize(150)
                    .setView(view)
                    .build()
        }
    }

}
