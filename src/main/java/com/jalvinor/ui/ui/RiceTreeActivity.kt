/*
 * Shows the money-tree screen: a horizontal row of red packets, and a paged list of claim records
 * under a header that holds HTML rules. RiceTreeContract.RiceTreePresenter makes the requests.
 * Results come back through showPacket, showDetail and showDetailError, and through callBackPack
 * after a packet is opened. initData and callBackPack both reload the packets and the first page
 * of records, so after a claim the screen is rebuilt from the server's data.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.RiceTreeContract
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.PacketAdapter
import com.jalvinor.ui.ui.adapter.PacketDetailAdapter

/**
 * 发财树：我的红包，拆红包，领取奖励，领取明细
 */
class RiceTreeActivity : BaseActivity<RiceTreeContract.RiceTreePresenter>(), RiceTreeContract.RiceTreeView {

    private lateinit var packetAdapter: PacketAdapter
    private lateinit var detailAdapter: PacketDetailAdapter
    private lateinit var headView: View
    /**
     * Last records page shown; showDetail sets it, and load-more requests page + 1.
     */
    private var page = 1

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, RiceTreeActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_rice_tree

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))

        packetAdapter = PacketAdapter()
        val packetView = findViewById<RecyclerView>(R.id.packetRecyclerView)
        packetView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        packetView.adapter = packetAdapter
        packetAdapter.setOnItemClickListener { _, _, position ->
            val packet = packetAdapter.getItem(position)
            // Only packets with status 0 can be opened; taps on others do nothing.
            if (packet != null && packet.status == 0) mPresenter?.get_pack(packet.id)
        }

        detailAdapter = PacketDetailAdapter()
        val detailView = findViewById<RecyclerView>(R.id.recyclerview)
        detailView.layoutManager = LinearLayoutManager(this)
        detailView.adapter = detailAdapter
        headView = View.inflate(this, R.layout.layout_rice_tree_header, null)
        // showPacket loads the rules into the WebView inside this header, so the header must be
        // inflated before packets arrive.
        detailAdapter.addHeaderView(headView)
        detailAdapter.setOnLoadMoreListener({ mPresenter?.pack_list(page + 1) }, detailView)

        findViewById<Button>(R.id.receiveButton).setOnClickListener {
            // The result of receive_award is handled by the presenter; no view method here reacts
            // to it.
            mPresenter?.receive_award()
        }
    }

    override fun initPresenter(): RiceTreeContract.RiceTreePresenter? {
        return RiceTreeContract.RiceTreePresenter(this)
    }

    override fun initData() {
        mPresenter?.my_packet()
        mPresenter?.pack_list(1)
    }

    override fun showPacket(modle: PacketModle) {
        findViewById<TextView>(R.id.moneyView).text = "${modle.money ?: "0"}元"
        headView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.content ?: "", "text/html", "utf-8", null)
        packetAdapter.setNewData(modle.data)
    }

    /**
     * Called by the presenter with the page it requested, which becomes the current page.
     */
    override fun showDetail(page: Int, list: List<PackageDetalModle.DataBean>?) {
        this.page = page
        // Page 1 replaces the records, even with a null list; later pages append only when a list
        // came back.
        if (page == 1) {
            detailAdapter.setNewData(list?.toMutableList())
        } else if (list != null) {
            detailAdapter.addData(list)
        }
        // A null or empty page ends load-more. For example, if page 4 comes back empty, paging
        // stops and page stays 4.
        if (list == null || list.isEmpty()) detailAdapter.loadMoreEnd() else detailAdapter.loadMoreComplete()
    }

    override fun showDetailError() {
        // A failed page ends load-more, the same as an empty one.
        detailAdapter.loadMoreEnd()
    }

    override fun callBackPack(money: String?) {
        showMsg("恭喜领到${money ?: "0"}元红包")
        // Reloads the packets and resets the records to page 1, so the opened packet's new state
        // and its record both show.
        mPresenter?.my_packet()
        mPresenter?.pack_list(1)
    }
}
