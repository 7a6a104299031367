/*
 * Shows an earnings leaderboard that switches between daily, weekly and monthly tabs. types and
 * titles are index-aligned, so a tab's position picks the key sent to ApiManager.seniority. Each
 * request stores its key in currentType, and a reply is shown only if its key still matches. That
 * way, a slow reply for a tab the user has left cannot replace the current list.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.SeniorityAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 收益排行榜：日榜 / 周榜 / 月榜
 */
class SeniorityActivity : BaseActivity<Void>() {

    /**
     * Index-aligned with titles; a new tab needs an entry in both arrays at the same position.
     */
    private val types = arrayOf("day", "week", "month")
    private val titles = arrayOf("日榜", "周榜", "月榜")
    private lateinit var mAdapter: SeniorityAdapter
    /**
     * The key of the most recent request, which is compared against each reply's key.
     */
    private var currentType = types[0]

    override fun initContentView(): Int = R.layout.activity_seniority

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        mAdapter = SeniorityAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.seniorityRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        val tabLayout = findViewById<TabLayout>(R.id.seniorityTabLayout)
        // Tabs are added before the listener is registered, so selecting the first tab here sends
        // no request; initData makes that request.
        titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                requestData(types[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Reselecting the current tab does not reload it.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
        requestData(types[0])
    }

    private fun requestData(type: String) {
        currentType = type
        ApiManager.seniority(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SeniorityModle>() {
                    // type is the key captured for this request. For example, if day is requested
                    // and then week, the day reply arrives while currentType is week, and it is
                    // skipped.
                    override fun onSuccess(t: SeniorityModle) {
                        // 只显示当前所选榜单的结果
                        if (type == currentType) mAdapter.setNewData(t.data)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SeniorityActivity::class.java))
        }
    }
}
