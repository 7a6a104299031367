/*
 * Shows a paged list of articles and picks which presenter query to run from the arguments stored
 * by the factory methods: a category id with an optional article type, or a mode string such as a
 * ranking period, collection, contribution or search. initData reads those arguments and does one
 * of two things: it requests page one at once when the category is not positive, or it adds a
 * counter header. It also subscribes to login-status events on RxBus, which reload from page one
 * until onDestroyView disposes the subscription. visiable, onRefresh, onRefresh3 and searchData
 * set the inherited mPage and refresh flags, then call requestData, which dispatches on mType.
 * callBackArticleList turns the presenter's result into new rows, an end-of-list state or an empty
 * layout.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ArticleFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, ArticleAdapter>(), ArticleContract.ArticleView {
    /**
     * Keeps the created adapter in mAdapter, so this fragment and the base class use the same
     * instance.
     */
    override fun initAdapter(): ArticleAdapter {
        mAdapter = ArticleAdapter()
        return this.mAdapter
    }

    /**
     * Bundle.getInt returns 0 when CATEGORYID is absent, and the mode-string factory stores -1;
     * both values count as "no category" in initData.
     */
    private var categordyId: Int = 0//根据分类id获取文章
    private lateinit var mAdapter: ArticleAdapter
    /**
     * Passed to requestArticleList; it is 0 for instances made without ARTICE_TYPE, because getInt
     * defaults to 0.
     */
    private var artice_type: Int = 0
    /**
     * Set only by setHeaderView, which runs only for a positive category, so every use checks it
     * for null first.
     */
    private var contentView: TextView? = null
    private var mwordKey: String? = null
    /**
     * Stays null when no TYPE argument was stored; requestData then falls through to the category
     * request.
     */
    private var mType: String? = ""
    private var loginEvents: Disposable? = null

    companion object {
        fun newInstance(categoryId: Int): ArticleFragment {
            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(categoryId: Int, artice_type: Int): ArticleFragment {
            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores -1 as the category, so initData requests page one immediately and visiable goes
         * through onRefresh.
         */
        fun newInstance(type: String): ArticleFragment {
            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putInt("CATEGORYID", -1)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initContentView(): Int {
        return R.layout.fragment_vedio
    }

    override fun initPresenter(): ArticleContract.ArticlePresenter? {
        return ArticleContract.ArticlePresenter(this)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // The !! throws if the fragment was created without arguments; each factory method always
        // sets a bundle.
        artice_type = arguments!!.getInt("ARTICE_TYPE")
        categordyId = arguments!!.getInt("CATEGORYID")
        LogUtlis.d("categordyId $categordyId")
        mType = arguments?.getString("TYPE")
        // For example, newInstance("SEARCH") stores -1 and loads page one here, while
        // newInstance(5) adds the header and leaves loading to visiable.
        if (categordyId <= 0) {
            mPage = 1
            requestData()
        } else {
            setHeaderView()
        }

        // Events are received on the main thread because the handler calls requestData and touches
        // list state.
        loginEvents = RxBus
                .toFlowable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())// (耗时操作)在子线程发送数据
                .observeOn(AndroidSchedulers.mainThread())// 指定主线程接收处理数据
                .subscribe { bean ->
                    when (bean.mCode) {
                        99 -> {
                            GlobalConfig.currentArticlePosition
                        }
                        // A successful login and code 101 both reload the list from page one
                        // through onRefresh3.
                        LoginContract.LoginPresenter.LOGIN_SUCCESS -> {
                            Log.e("00000","视频刷新333")
                            onRefresh3()
                        }
                        101 -> {
                            Log.e("00000","视频刷新33333")
                            onRefresh3()
                        }
                    }
                }
    }

    override fun onDestroyView() {
        // Disposed before super so that no login event reaches a fragment whose view is gone.
        loginEvents?.dispose()
        super.onDestroyView()
    }

    /**
     * Clicking the header shows the highlight guide; its contentView later shows
     * GlobalConfig.updataCount.
     */
    private fun setHeaderView() {
        val header = addHeader(R.layout.layout_article_header)
        header.setOnClickListener {
            showGuide()
        }
        this.contentView = header.findViewById(R.id.contentView)
    }

    /**
     * Starts again from page one and sets both inherited refresh flags before requesting, which
     * onRefresh2 also does for the next page.
     */
    fun onRefresh3() {
        mPage = 1
        mRefreshing = true
        mRefreshing2 = true
        requestData()
    }

    private fun onRefresh2() {
        mPage += 1
        mRefreshing = true
        mRefreshing2 = true
        requestData()
    }

    override fun visiable() {
        // A negative category (mode-string instances) goes through onRefresh, while 0 or positive
        // asks for page one directly and skips requestData's mType dispatch.
        if (categordyId < 0) onRefresh() else {
            mPage = 1
            mPresenter?.requestArticleList(categordyId, mPage, artice_type)
        }
        ApiManager.doToadayArticle()
        if (contentView != null) contentView!!.text = GlobalConfig.updataCount
        LogUtlis.e("position:$categordyId")

    }

    /**
     * Restarts at page one with the new key; requestData reads the key only in the SEARCH and
     * MY_SEARCH modes.
     */
    public fun searchData(key: String?) {
        this.mwordKey = key
        mPage = 1
        requestData()
    }

    /**
     * Stays -1 until callBackPage reports a page; onRefresh reads it to tell whether any page
     * callback has arrived.
     */
    var lastMpage = -1
    override fun callBackPage(page: Int) {
        lastMpage = page
        // lastMpage records -1 as well, but mPage only takes values other than -1.
        if (page != -1) mPage = page
    }

    @SuppressLint("CheckResult")
    private fun showDialog() {
        if (mDailogModle == null) return
        val view = View.inflate(context, R.layout.dialog_announcement_layout, null)
        when (mDailogModle?.type) {
            0 -> {
                val webView = view.findViewById<WebView>(R.id.dialogWebView)
                // Clears the WebView background so the dialog layout behind it stays visible.
                webView.setBackgroundColor(0)
                webView.background.setAlpha(0)
                webView.loadDataWithBaseURL(null, mDailogModle?.content, "text/html", "utf-8", null)
                view.findViewById<TextView>(R.id.announcementTitleView).text = mDailogModle?.title
                view.findViewById<TextView>(R.id.nextView).setOnClickListener {
                    CustomerDialogHelper.closeDialog()
                    // The routes are: 0 opens MainActivity, 1 does nothing, 100–104 open their
                    // screens only if isLogin returns true, 10 opens the url in an external
                    // browser, and anything else opens it in WebActivity.
                    when (mDailogModle?.activityType) {
                        0 -> {
                            activity?.let {
                                it.startActivity(Intent(activity, MainActivity::class.java))
                            }
                        }
                        1 -> {

                        }
                        100 -> {//学习大赛
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                ContestActivity.newInstance(activity!!)
                            }
                        }
                        101 -> {//迈进挑战
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                ProgressActiveActivity.newInstance(activity!!)
                            }
                        }
                        102 -> {//传阅
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                TransmitActivity.newInstance(activity!!)
                            }
                        }
                        103 -> {//水稻树
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                RiceTreeActivity.newInstance(activity!!)
                            }
                        }
                        104 -> {//邀请
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                InviteActivity.newInstance(activity!!)
                            }
                        }
                        10 -> {
                            BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                        }
                        else -> {
                            WebActivity.newInstance(activity!!, mDailogModle?.url)
                        }
                    }
                }
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.GONE
            }
            1 -> {
                // toString on a null content gives the text "null", which is then passed on as the
                // image source.
                GlideUtils.loadImage(activity as Context, mDailogModle?.content.toString(),
                        view.findViewById<ImageView>(R.id.announcementLogoView))
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener {
                    CustomerDialogHelper.closeDialog()
                    when (mDailogModle?.activityType) {
                        0 -> {
                            activity?.let {
                                it.startActivity(Intent(activity, MainActivity::class.java))
                            }
                        }
                        1 -> {

                        }
                        100 -> {//学习大赛
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                ContestActivity.newInstance(activity!!)
                            }
                        }
                        101 -> {//迈进挑战
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                ProgressActiveActivity.newInstance(activity!!)
                            }
                        }
                        102 -> {//传阅
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                TransmitActivity.newInstance(activity!!)
                            }
                        }
                        103 -> {//水稻树
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                RiceTreeActivity.newInstance(activity!!)
                            }
                        }
                        104 -> {//邀请
                            if (LoginHelper.instances.isLogin(activity!!)) {
                                InviteActivity.newInstance(activity!!)
                            }
                        }
                        10 -> {
                            BrowserUtils.openBrowser(activity!!, mDailogModle?.url)
                        }
                        else -> {
                            WebActivity.newInstance(activity!!, mDailogModle?.url)
                        }
                    }
                }
            }
        }
        // activity!! throws if the fragment is no longer attached when the dialog is built.
        CustomerDialogHelper.showDialog(activity!!, view)
    }

    override fun onRefresh() {
        // In the contribution and collection modes, a positive category with no page callback yet
        // only stops the loading indicator; otherwise page one is requested.
        if (mType == "CONTRIBUTE" || mType == "COLLOCT") {
            mPage = 1
            mRefreshing = false
            if (categordyId > 0 && lastMpage == -1) {
                finishLoading()
            } else {
                requestData()
            }
        } else {
            super.onRefresh()
        }
        // Runs after every refresh path, so the header counter is set again even when the base
        // class handles the refresh.
        ApiManager.doToadayArticle()
        if (contentView != null) contentView!!.text = GlobalConfig.updataCount
    }

    override fun requestData() {
        // The ranking periods day, month and week are passed through unchanged as the mType
        // argument.
        when (mType) {
            "day", "month", "week" -> {
                mPresenter?.let {
                    it.seniorityArticle(mType!!, mPage)
                }
            }
            "COLLOCT" -> {
                mPresenter?.let {
                    it.collect_list(mPage)
                }
            }
            "CONTRIBUTE" -> {

            }
            "SEARCH" -> {
                // TextUtils.isEmpty is true for null and "", so an empty key reports error 1005
                // with the search_nothing text instead of querying.
                if (TextUtils.isEmpty(mwordKey) || mwordKey == null) {
                    showErr(1005, getString(R.string.search_nothing))
                } else {
                    mPresenter?.searchArticleList(mwordKey!!, mPage)
                }
            }
            "MY_SEARCH" -> {
                if (TextUtils.isEmpty(mwordKey) || mwordKey == null) {
                    showErr(1005, getString(R.string.search_nothing))
                } else {
                    mPresenter?.mySearchArticleList(mwordKey!!, mPage)
                }
            }
            else -> {
                // Covers a null mType and any mode not listed, querying by category, page and
                // article type.
                mPresenter?.requestArticleList(categordyId, mPage, artice_type)
            }
        }
    }

    override fun callBackArticleList(list: ArrayList<ArticleBean>?) {
        // Example: page 3 returning an empty list stops loading, sets mPage to 0 and ends
        // load-more, while existing rows stay.
        if (mPage > 1 && (list == null || list.isEmpty())) {
            finishLoading()
            mPage = 0
            endLoadMore()
        } else {
            finishLoading()
            // An empty first page clears old rows and shows the empty layout; any non-empty page
            // goes to setData.
            if (mPage <= 1 && (list == null || list.isEmpty())) {
                finishLoading()
                clearData()
                setEmptyLayout(-1)
                return
            }
            setData(list)
        }
    }

    /**
     * When non-null, it is removed by a click on the guide highlight built in showGuide.
     */
    internal var mController: Controller? = null
    private var mDailogModle: TitleModle? = null

    /**
     * 显示首项引导提示
     */
    private fun showGuide() {
        val options = HighlightOptions.Builder()
                .setOnClickListener {
                    if (mController != null) {
                        mController?.remove()
                    }
                }
                .build()
        // The guide targets the RecyclerView child at index 1 and is posted so it runs after
        // layout; if there is no such child, no guide appears.
        val view = mRecyclerView.getChildAt(1)
        if (view != null) {
            mRecyclerView.post(GuideRunnable(this@ArticleFragment, view, options))
        }
    }

}
