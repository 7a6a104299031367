/*
 * Shows the questions of the type passed in the TYPE extra, then the answer to a tapped one.
 * initData loads the list through ApiManager.dynamics. Tapping an item fetches its content through
 * ApiManager.problemContent, and showContent swaps the list for a title and WebView on the same
 * screen. Back first swaps the list back in, and leaves the activity only when the list is already
 * showing.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.DyContentModle
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ProblemAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 常见问题：先列出问题，点开一个显示其内容
 */
class ProblemActivity : BaseActivity<Void>() {

    private lateinit var mAdapter: ProblemAdapter

    override fun initContentView(): Int = R.layout.activity_problem

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        mAdapter = ProblemAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.problemRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.getItem(position)
            // Taps on a position with no item are ignored.
            if (bean != null) requestContent(bean.id)
        }
    }

    override fun initData() {
        // TYPE defaults to 0 when the extra is missing.
        ApiManager.dynamics(intent.getIntExtra("TYPE", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DynamicsModle>() {
                    override fun onSuccess(t: DynamicsModle) {
                        // Replaces the list with the reply's data; no loader is shown for this
                        // request.
                        mAdapter.setNewData(t.data)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    private fun requestContent(z_id: Int) {
        showLoading()
        ApiManager.problemContent(z_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DyContentModle>() {
                    override fun onSuccess(t: DyContentModle) {
                        hideLoading()
                        // A null data still switches to the content view, with no title and an
                        // empty page.
                        showContent(t.data)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    private fun showContent(data: DyContentModle.DataBean?) {
        findViewById<TextView>(R.id.problemContentTitleView).text = data?.title
        findViewById<WebView>(R.id.problemWebView).loadDataWithBaseURL(null, data?.content ?: "", "text/html", "utf-8", null)
        // Only visibility changes here, so the list keeps its data while the content is shown.
        findViewById<View>(R.id.problemRecyclerView).visibility = View.GONE
        findViewById<View>(R.id.problemContentLayout).visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // 正在看内容时返回到问题列表
        if (findViewById<View>(R.id.problemContentLayout).visibility == View.VISIBLE) {
            // Reverses showContent without a new request; the list's data is kept as loaded.
            findViewById<View>(R.id.problemContentLayout).visibility = View.GONE
            findViewById<View>(R.id.problemRecyclerView).visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * type is stored as the TYPE extra that initData reads.
         */
        fun newInstance(context: Context, type: Int) {
            val intent = Intent(context, ProblemActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }
}
