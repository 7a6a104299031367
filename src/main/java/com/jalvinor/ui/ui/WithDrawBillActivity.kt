/*
 * Shows a paged list of withdrawal records. initViews wires a RecyclerView to WithDrawBillAdapter,
 * and initData then fetches page 1 through ApiManager.bill. Each load-more callback advances mPage
 * and calls requestData again. onSuccess reads mPage to decide whether to replace the list, append
 * to it or end paging. mPage is the only state shared between the request and its callbacks, so it
 * has to be incremented before each follow-up request.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.WithDrawBillAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 提现记录
 */
class WithDrawBillActivity : BaseActivity<Void>(), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: WithDrawBillAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * 1-based page index sent with each request; a response for page 1 replaces the adapter data
     * instead of appending to it.
     */
    private var mPage = 1

    override fun initContentView(): Int = R.layout.activity_withdraw_bill

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        mAdapter = WithDrawBillAdapter()
        recyclerView = findViewById(R.id.billRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun onLoadMoreRequested() {
        mPage++
        requestData()
    }

    /**
     * Fetches on the io scheduler and delivers results on the main thread, so both callbacks can
     * touch the adapter directly. The first argument "0" is sent unchanged on every call.
     */
    private fun requestData() {
        ApiManager.bill("0", mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WithDrawModle>() {
                    override fun onSuccess(t: WithDrawModle) {
                        // A null data field is treated as an empty page.
                        val list = t.data ?: mutableListOf()
                        if (mPage == 1) {
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView.parent as ViewGroup)
                            }
                            mAdapter.setNewData(list)
                            // Load-more is enabled only when the first page returns at least 10
                            // rows: 10 rows turn it on, while 9 leave the list as a single page.
                            if (list.size >= 10) mAdapter.setOnLoadMoreListener(this@WithDrawBillActivity, recyclerView)
                        } else if (list.isEmpty()) {
                            // An empty later page tells the adapter there is nothing more to load.
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.addData(list)
                            mAdapter.loadMoreComplete()
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // On a failed later page the load-more footer is ended rather than left in
                        // its loading state.
                        if (mPage > 1) mAdapter.loadMoreEnd()
                        showErr(errorType, msg)
                    }
                })
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, WithDrawBillActivity::class.java))
        }
    }
}
