/*
 * Shows a paged list of the user's apprentices from ApiManager.invite_list, with pull-to-refresh
 * and load-more. Both refresh and load-more go through load, which requests one page on an IO
 * thread and handles the reply on the main thread. page records the last page that loaded, and a
 * reply for page 1 replaces the list while later pages append. Every reply, success or error,
 * stops the refresh spinner and tells the adapter whether more pages may follow.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ApprenticeAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的徒弟
 */
class ApprenticeListActivity : BaseActivity<Void>() {

    private lateinit var adapter: ApprenticeAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Last page that loaded successfully, so load-more asks for page + 1. It starts at 1 and
     * changes only in onSuccess, so a failed request leaves it as it was.
     */
    private var page = 1

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ApprenticeListActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_apprentice_list

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        adapter = ApprenticeAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val emptyView = TextView(this)
        emptyView.text = "还没有徒弟，快去邀请吧"
        emptyView.gravity = Gravity.CENTER
        adapter.setEmptyView(emptyView)
        // Load-more requests the page after the last one that loaded; pull-to-refresh below always
        // restarts from page 1.
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout)
        swipeRefreshLayout.setOnRefreshListener { load(1) }
    }

    override fun initPresenter(): Void? = null

    override fun initData() {
        // Turns the spinner on for the first load, since load never turns it on itself; onSuccess
        // and onError both turn it off.
        swipeRefreshLayout.isRefreshing = true
        load(1)
    }

    private fun load(page: Int) {
        ApiManager.invite_list(page, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApprenticeModle>() {
                    override fun onSuccess(t: ApprenticeModle) {
                        swipeRefreshLayout.isRefreshing = false
                        // The qualified name is needed because the parameter page shadows the
                        // field. For example, after page 3 loads, the next load-more requests page
                        // 4.
                        this@ApprenticeListActivity.page = page
                        findViewById<TextView>(R.id.countView).text = "共${t.count}个徒弟"
                        val list = t.data
                        // Page 1 (the first load or a pull-to-refresh) replaces the data even when
                        // the list is null; later pages append only when a list came back.
                        if (page == 1) {
                            adapter.setNewData(list)
                        } else if (list != null) {
                            adapter.addData(list)
                        }
                        // A null or empty page marks the end so no further page is requested;
                        // otherwise this chunk is marked complete and more may load.
                        if (list == null || list.isEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        swipeRefreshLayout.isRefreshing = false
                        // A failed request ends load-more in the same way as an empty page.
                        adapter.loadMoreEnd()
                        showErr(errorType, msg)
                    }
                })
    }
}
