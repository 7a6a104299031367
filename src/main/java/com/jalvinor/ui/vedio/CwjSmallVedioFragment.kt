/*
 * Shows short-video articles in a two-column staggered grid, choosing the source from the TYPE
 * argument: the user's contributions, a day/week/month ranking, a keyword search, or by default
 * one category's list. initAdapter reads TYPE and builds the adapter, initData may start the first
 * contributions request, and visiable refreshes the other modes and listens on RxBus for later
 * refresh signals. requestData asks the presenter for the current mode and page, and
 * callBackArticleList collects the replies into newList, which outside contributions mode is also
 * published as ListVideoData.newList.
 */
package com.jalvinor.ui.vedio

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.util.Log

import com.app.hubert.guide.core.Controller
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.RXStateCWJ
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.ListVideoData
import com.jalvinor.ui.R
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class CwjSmallVedioFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, CwjSmallVedioFrgAdapter>(), ArticleContract.ArticleView {
    private var categordyId = 0
    private var lastRest = 0
    private lateinit var mAdapter: CwjSmallVedioFrgAdapter
    private var mController: Controller? = null
    private var artice_type = 0

    private var mwordKey: String? = null
    private var newPage = 0
    /**
     * Null when no TYPE was given; Kotlin's equals on a null receiver returns false, so that case
     * takes the non-contributions paths and, in requestData, the category request.
     */
    private var mType: String? = ""
    /**
     * All pages received so far; cleared on refresh and whenever the fragment is shown again.
     */
    protected var newList: ArrayList<ArticleBean> = ArrayList()
    /**
     * Disposed before each new subscription and in onDestroyView, so at most one listener is
     * active.
     */
    private var refreshEvents: Disposable? = null

    override fun onDestroyView() {
        refreshEvents?.dispose()
        super.onDestroyView()
    }

    private fun setHeaderView() {
        val header = addHeader(R.layout.layout_active_header)
        header.setOnClickListener {
        }
    }

    override fun initAdapter(): CwjSmallVedioFrgAdapter {
        mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val arguments = arguments
        mType = arguments?.getString("TYPE")
        // Contributions mode builds the adapter with tag 1, which shows the delete icon; other
        // modes use 0 and empty both this list and the shared one.
        if (mType.equals("CONTRIBUTE")) {
            mAdapter = CwjSmallVedioFrgAdapter(1)
            Log.e("CwjSmallVedioFrgAdapt1", "1111111111")
        } else {
            mAdapter = CwjSmallVedioFrgAdapter(0)
            Log.e("CwjSmallVedioFrgAdapt0", "000000")
            newList.clear()
            ListVideoData.newList!!.clear()
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rootLayout ->{
                    val bean = mAdapter.getItem(position)
                    if(bean != null){
                        val intent: Intent = Intent(context, CwjSmallVideoActivity::class.java)
                        intent.putExtra("posion", position)
                        // Only contributions mode sends the whole list to the player; other modes
                        // set CONTRIBUTE to a different value.
                        if (mType.equals("CONTRIBUTE")) {
                            intent.putExtra("newList", newList as Serializable)
                            intent.putExtra("CONTRIBUTE", "CONTRIBUTE")
                        } else {
                            intent.putExtra("CONTRIBUTE", "1231231")
                        }
                        intent.putExtra("ArticleBean",bean as Serializable)
                        intent.putExtra("mPage", mPage)
                        intent.putExtra("category_id", bean.category_id)
                        startActivityForResult(
                            intent,
                            0
                        )
                    }
                }
            }
        }
        return mAdapter
    }

    override fun initPresenter(): ArticleContract.ArticlePresenter ? {
        return ArticleContract.ArticlePresenter(this)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        val arguments = arguments
        // mType below is assigned only in initAdapter, so the immediate contributions request
        // relies on initAdapter having run first.
        categordyId = arguments!!.getInt("CATEGORYID")
        artice_type = arguments.getInt("ARTICE_TYPE")
        if (mType.equals("CONTRIBUTE")) {
            newList.clear()
            requestData()

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            lastRest = 0
        } else {
            //限制小视频Fragemnts数据重复
            newList.clear()
            ListVideoData.newList!!.clear()
        }
    }

    /**
     * 1.1、fragment懒加载显示的时候执行
     */
    override fun visiable() {

        if (mType.equals("CONTRIBUTE")) {

        } else {
                // Each time a non-contributions fragment becomes visible it plays the refresh
                // animation and reloads through onRefresh.
                mSwipeLayout!!.autoRefreshAnimationOnly()
                mSwipeLayout!!.finishRefresh(200)
                onRefresh()
            refreshEvents?.dispose()
            refreshEvents = RxBus.toFlowable(RXStateCWJ::class.java).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { cwj: RXStateCWJ ->
                        if (cwj.state1 == 101232) {
                            if (tagRefresh!! > 1) {
                                if (GlobalConfig.currentArticlePosition == categordyId) {
                                    mSwipeLayout!!.autoRefreshAnimationOnly()
                                    mSwipeLayout!!.finishRefresh(500)
                                    onRefresh()
                                }
                            }
                            Log.e("fragment mType", mType.toString())
                        }
                    })
        }
    }


    override fun callBackPage(page: Int) {
        if (page != -1) {
            // A page of -1 leaves mPage unchanged.
            mPage = page
        }
    }

    fun searchData(key: String?) {
        mwordKey = key
        requestData()
    }

    override fun requestData() {
        when (mType) {
            "day", "week", "month" -> mPresenter?.seniorityArticle(mType!!, mPage)
            "SEARCH" -> if (mwordKey == null || TextUtils.isEmpty(mwordKey)) {
                // A null or empty key shows error 1005 instead of calling the presenter.
                showErr(1005, getString(R.string.search_nothing))
            } else {
                mPresenter?.searchArticleList(mwordKey!!, mPage)
            }
            "CONTRIBUTE" -> {
                // Each contributions request raises tagRefresh by one, which the RxBus handler in
                // visiable compares against 1.
                tagRefresh = tagRefresh!! + 1
                mPresenter?.contribute_list(mPage)
            }
            else -> mPresenter?.requestArticleList(categordyId, mPage,5)
        }
    }

    /**
     * 2、内容请求回调
     */
    override fun callBackArticleList(list: ArrayList<ArticleBean>?) {
        // An empty reply past page 1 ends paging and resets mPage to 0, leaving earlier pages
        // shown; e.g. an empty page 4 keeps pages 1 to 3.
        if (mPage > 1 && (list == null || list.isEmpty())) {
            finishLoading()
            mPage = 0
            endLoadMore()
        } else if (mPage == 1 && (list == null || list.isEmpty())) {
            // An empty first page shows the empty layout and returns without touching the lists.
            finishLoading()
            setEmptyLayout(-1)
            return
        } else if (list != null) {
            if (mType.equals("CONTRIBUTE")) {
                // On a refresh the old pages are dropped first, so the list then holds only the
                // new first page.
                if (mRefreshing) newList.clear()
                newList.addAll(list)
            } else {
                if (mRefreshing!!) {
                    newList.clear()
                    ListVideoData.newList!!.clear()
                }
                newList.addAll(list)
                // Assigns the same list object, not a copy, so later clears of newList also empty
                // ListVideoData.newList.
                ListVideoData.newList = newList
            }
            setData(list)
        }
    }

    companion object {
        /**
         * The category factories set no TYPE, so those instances request by category; the TYPE
         * factory sets no CATEGORYID, which then reads as 0 from Bundle.getInt.
         */
        fun newInstance(categoryId: Int): CwjSmallVedioFragment {
            val fragment = CwjSmallVedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(categoryId: Int, artice_type: Int): CwjSmallVedioFragment {
            val fragment = CwjSmallVedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(type: String): CwjSmallVedioFragment {
            val fragment = CwjSmallVedioFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
