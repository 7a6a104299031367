/*
 * Lists cash vouchers in two tabs, the ones the user can claim and the ones the user owns, fetched
 * through MyCardContract.MyCardPresenter. showTab marks the chosen tab and asks the presenter for
 * that tab's list. The presenter answers through showCards, which ignores a reply for a tab that
 * is no longer selected. Tapping a usable voucher claims it on the claim tab. On the owned tab it
 * opens WithDrawActivity with that voucher and closes this screen.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.MyCardContract
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.CardAdapter

/**
 * 现金券：领取现金券，选择我的现金券回到提现页
 */
class MyCardActivity : BaseActivity<MyCardContract.MyCardPresenter>(), MyCardContract.MyCardView {

    private lateinit var adapter: CardAdapter
    /**
     * Built once in initViews but attached only in showCards, after a list has been shown.
     */
    private lateinit var emptyView: TextView

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MyCardActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_my_card

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        adapter = CardAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        emptyView = TextView(this)
        emptyView.text = "暂无现金券"
        emptyView.gravity = Gravity.CENTER
        adapter.setOnItemChildClickListener { _, _, position ->
            val card = adapter.getItem(position)
            // Only vouchers with status 0 react to taps; any other status is ignored.
            if (card != null && card.status == 0) {
                // adapter.mine is the tab whose data is on screen, which showCards sets, not just
                // the tab that was tapped.
                if (adapter.mine) {
                    WithDrawActivity.newInstance(this, card.id, card.title)
                    finish()
                } else {
                    mPresenter?.get_voucher(card.id)
                }
            }
        }
        findViewById<TextView>(R.id.getTabView).setOnClickListener { showTab(false) }
        findViewById<TextView>(R.id.mineTabView).setOnClickListener { showTab(true) }
    }

    override fun initPresenter(): MyCardContract.MyCardPresenter? {
        return MyCardContract.MyCardPresenter(this)
    }

    override fun initData() {
        showTab(false)
    }

    private fun showTab(mine: Boolean) {
        findViewById<TextView>(R.id.getTabView).isSelected = !mine
        findViewById<TextView>(R.id.mineTabView).isSelected = mine
        // Each switch triggers a fresh request, even when returning to a tab that loaded before.
        if (mine) mPresenter?.my_voucher() else mPresenter?.voucher_list()
    }

    override fun showCards(mine: Boolean, list: List<CardModle.DataBean>?) {
        // Drops stale replies. For example, if the user switches to the owned tab before the
        // claimable list arrives, that list is ignored.
        if (findViewById<TextView>(R.id.mineTabView).isSelected != mine) return
        adapter.mine = mine
        // A null list becomes empty data, which shows the empty view attached just below.
        adapter.setNewData(list?.toMutableList())
        adapter.setEmptyView(emptyView)
    }
}
