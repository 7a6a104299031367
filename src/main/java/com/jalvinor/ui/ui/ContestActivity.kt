/*
 * Shows a contest ranking screen as one scrolling list. initViews sets up the list and its
 * adapter, attaches a header and a footer view, and makes the footer's submit button open
 * InviteActivity. initData asks the presenter from initPresenter to load data. showData, the
 * contract's view callback, then fills the header counters and both HTML blocks from a
 * ContestModle and gives the rows to the adapter. headView, footView and adapter are lateinit, so
 * showData must not run before initViews.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ContestContract
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ContestAdapter
import kotlinx.android.synthetic.main.activity_contest.*
import kotlinx.android.synthetic.main.layout_contest_footer_.view.*
import kotlinx.android.synthetic.main.layout_contest_header.view.*

/**
 * 个人擂台
 */
class ContestActivity : BaseActivity<ContestContract.ContestPresenter>(), ContestContract.ContestView {

    private lateinit var headView: View
    private lateinit var footView: View
    private lateinit var adapter: ContestAdapter

    companion object {
        fun newInstance(activity: Context) {
            activity.startActivity(Intent(activity, ContestActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_contest
    }

    override fun initViews() {
        initToorBar(toolbar)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ContestAdapter()
        recyclerview.adapter = adapter
        // Inflated with a null parent and handed to the adapter as a header, so it scrolls with
        // the ranking rows instead of staying fixed above them.
        headView = View.inflate(this, R.layout.layout_contest_header, null)
        adapter.addHeaderView(headView)
        footView = View.inflate(this, R.layout.layout_contest_footer_, null)
        adapter.addFooterView(footView)

        footView.submitButton.setOnClickListener {
            InviteActivity.newInstance(this)
        }


    }

    override fun initPresenter(): ContestContract.ContestPresenter? {
        return ContestContract.ContestPresenter(this)
    }

    override fun initData() {
        mPresenter?.megagame()
    }

    override fun showData(modle: ContestModle) {
        // The two counts are converted with toString, while my_nun below is assigned as text
        // directly.
        headView.recruitView.text = modle.invite_nun.toString()
        headView.effectiveView.text = modle.valid_nun.toString()
        headView.rankView.text = modle.my_nun
        // With a null base URL the HTML string is rendered as given, so any relative links in it
        // have nothing to resolve against.
        headView.webView.loadDataWithBaseURL(null, modle.activity_explain, "text/html", "utf-8", null)
        footView.footerWebView.loadDataWithBaseURL(null, modle.activity_bottom, "text/html", "utf-8", null)
       // A null list and an empty list both take the else branch, so the adapter always receives
       // at least one row.
       if(modle.list!=null&&!modle.list!!.isEmpty()){
           adapter.setNewData(modle.list!!)

       }else{
           // show a single placeholder row when there is no ranking data
           val listbean=ContestModle.ListBean()
           adapter.setNewData(arrayListOf(listbean))
       }

    }

}
