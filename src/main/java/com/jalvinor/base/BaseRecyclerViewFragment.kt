/*
 * Shows a paged list in a RecyclerView inside a SmartRefreshLayout, using an adapter that the
 * subclass supplies. initView finds both views and wires the refresh listener, layout manager and
 * adapter, so the other helpers need it to have run first. A pull-to-refresh sets mPage to 0 and
 * mRefreshing to true. Each load-more request increments mPage and clears both flags. Both paths
 * then call the subclass's requestData, which reports back through setData or showErr.
 */
package com.jalvinor.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.utils.log.LogUtlis

/**
 * T is the presenter type, N the item type and M the adapter holding N. Implementing
 * RequestLoadMoreListener lets the fragment register itself with the adapter for load-more.
 */
abstract class BaseRecyclerViewFragment<T : BaseMvpPresenter<*>, N, M : BaseQuickAdapter<N, *>> : BaseFragment<T>(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Only incremented in setData when a later page is appended rather than replacing the list.
     */
    var tagRefresh: Int = 0//记录加载多少次了
    /**
     * Pages 0 and 1 are both handled as the first page by setData and showErr.
     */
    protected var mPage = 0
    abstract fun requestData()
    //adapter
    private lateinit var mAdapter: M
    //RecyclerView
    lateinit var mRecyclerView: RecyclerView
    //LayoutManager
    var mLayoutManager: RecyclerView.LayoutManager?=null
    //SmartRefreshLayout
    lateinit var mSwipeLayout: SmartRefreshLayout
    lateinit var classHeader:ClassicsHeader
    /**
     * Set true by onRefresh and false by onLoadMoreRequested, so it tells setData and showErr
     * which request the result answers.
     */
    protected var mRefreshing = false//刷新初始化赋值为false
    protected var mRefreshing2 = false
    var isRefresh = false//标志 此时是否是刷新
    var lista = ArrayList<N>()

    override fun initContentView(): Int {
        return R.layout.layout_recyclerview
    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.recyclerview)
        mSwipeLayout = view.findViewById(R.id.swiperefreshlayout)
        initSwipeRefresh()
    }

    fun autoRefresh() {
        mSwipeLayout.autoRefreshAnimationOnly()
    }

    private fun initSwipeRefresh() {
        // The layout's own load-more stays off because paging is driven by the adapter's load-more
        // listener.
        mSwipeLayout.setEnableLoadMore(false)
        mSwipeLayout.finishRefresh(800)
        mSwipeLayout.setOnRefreshListener {
            onRefresh()
        }

        mAdapter = initAdapter()
        //固定大小 优化效率
        mRecyclerView.setHasFixedSize(true)
        // Auto-measure is only turned off on a subclass-supplied manager; when none is set, the
        // default LinearLayoutManager keeps its own setting.
        mLayoutManager?.setAutoMeasureEnabled(false)
        // A subclass must assign mLayoutManager before initView runs to replace the default
        // LinearLayoutManager.
        mRecyclerView.layoutManager = mLayoutManager ?: LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        //设置loadingView
        setLoadingLayout(0)
    }

    protected abstract fun initAdapter(): M

    protected fun addHeader(viewID: Int): View {
        val view = View.inflate(activity, viewID, null)
        mAdapter.addHeaderView(view)
        return view
    }

    /**
     * A rid of zero or less uses the shared loading layout. The empty view only shows while the
     * adapter has no items, so it acts as a loading screen until data arrives.
     */
    protected fun setLoadingLayout(rid: Int) {
        var view: View
        if (rid <= 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_view, mRecyclerView.parent as ViewGroup, false)
            mAdapter.setEmptyView(view)
        } else {
            mAdapter.setEmptyView(rid, mRecyclerView.parent as ViewGroup)
        }
    }

    protected fun setEmptyLayout(rid: Int) {
        if (rid <= 0) {
            mAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup)
        } else {
            mAdapter.setEmptyView(rid, mRecyclerView.parent as ViewGroup)
        }
    }

    /**
     * The error layout replaces the list only on the first page or during a refresh. For example,
     * with mPage = 3 and no refresh, the loaded items stay and only the load-more footer is ended.
     * Exceptions are logged and swallowed.
     */
    override fun showErr(errorType: Int, msg: String?) {
        try {
            finishLoading()
            if (activity == null) {
                retainInstance
            }
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup, false)
            val errorMsgView = view.findViewById<TextView>(R.id.errorMsgView)
            errorMsgView.text = msg
            if (mPage <= 1 || mRefreshing) {
                clearData()
                mAdapter.setEmptyView(view)
            }
            if (mPage > 1) {
                mAdapter.loadMoreEnd()
            }
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    protected fun finishLoading() {
        mAdapter.loadMoreComplete()
    }

    protected fun setData(list: List<N>?) {
        if (list != null) {
            setData(list, true)
        }
    }

    protected fun endLoadMore() {
        // An empty adapter means nothing was ever loaded, so the empty layout is shown instead of
        // an end footer.
        if (mAdapter.data.isEmpty()) {//一开始就没数据，显示空布局
            setEmptyLayout(-1)
        } else {//后面没数据了，loadMoreEnd
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * Example: with mPage = 2, not refreshing, and a list of 10 items, the items are appended,
     * tagRefresh goes up by one, and load-more is registered again. With mPage = 0, an empty list,
     * and mRefreshing2 false, the empty layout is shown.
     */
    protected fun setData(list: List<N>?, isLoad: Boolean) {
        finishLoading()

        mSwipeLayout.finishRefresh(800)
        if (mPage > 1) {
            if (list == null || list.isEmpty()) {
                endLoadMore()
                return
            }
            if (mRefreshing) {
                if (mRefreshing2) {
                    mAdapter.setNewData(list)
                } else {
                    mAdapter.setNewData(list)
                }
            } else {
                tagRefresh++
                isRefresh = false
                mAdapter.addData(list)
            }
            //如果集合大小>=10就加载更多
            if (list.size >= 10) {
                mAdapter.setOnLoadMoreListener(this, mRecyclerView)
            }

        } else {
            if (list == null || list.isEmpty()) {
                if (mRefreshing) {
                    if (mRefreshing2) {//刷新第二次
                        android.util.Log.e("setData 222", list?.size.toString())
                        mAdapter.setNewData(list)
                    } else {
                        setEmptyLayout(-1)
                    }
                } else {
                    setEmptyLayout(-1)
                }
                return
            }
            mAdapter.setNewData(list)
            //如果集合大小>=10就加载更多
            if (list.size >= 10) {
                mAdapter.setOnLoadMoreListener(this, mRecyclerView)
            }

        }
    }


    //清空里面数据
    fun clearData() {
        mAdapter.setNewData(emptyList())
    }

    fun clearData1() {
        mAdapter.setNewData(null)
    }

    /**
     * Open so subclasses can add their own reset steps; mPage is reset before requestData so the
     * subclass fetches from the start.
     */
    open  fun onRefresh() {
        android.util.Log.e("baseRecycler:", "onRefresh")
        mPage = 0
        mRefreshing = true
        mRefreshing2 = false
        requestData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    override fun onLoadMoreRequested() {
        // Incremented before requestData so the subclass reads the page number it should fetch.
        mPage++
        android.util.Log.e("setData mPage", "" + mPage)
        mRefreshing = false
        mRefreshing2 = false
        requestData()
    }
}
