/*
 * Lists configuration entries from the presenter in a vertical RecyclerView. newInstance packs
 * eight nullable strings into extras, and initData reads them back and hands them in the same
 * order to executeActivity. The presenter answers through showActivityList, which replaces the
 * adapter's data. The adapter is created in initViews, so that callback relies on initViews having
 * run first.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ActivityContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ActivityAdapter

class CenterActivity : BaseActivity<ActivityContract.ActivityPresenter>(), ActivityContract.ActivityView {

    /**
     * Because this is lateinit, reading it before initViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityAdapter: ActivityAdapter

    override fun initContentView(): Int = R.layout.activity_center

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        activityAdapter = ActivityAdapter()
        // A fixed size tells the RecyclerView that item changes do not alter its own dimensions,
        // so it can skip relayout.
        findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = activityAdapter
    }

    override fun initPresenter(): ActivityContract.ActivityPresenter? {
        return ActivityContract.ActivityPresenter(this)
    }

    override fun initData() {
        // Argument order must match executeActivity's parameters: the four type values first, then
        // their four messages; any missing extra arrives as null.
        mPresenter?.executeActivity(intent.getStringExtra("activity_type"), intent.getStringExtra("progress_type"),
                intent.getStringExtra("transmit_type"), intent.getStringExtra("pachira_macrocarpa_type"),
                intent.getStringExtra("activity_msg"), intent.getStringExtra("progress_msg"),
                intent.getStringExtra("transmit_msg"), intent.getStringExtra("pachira_msg"))
    }

    override fun showActivityList(list: List<AdConfigModle.ListBean>?) {
        // A null list is passed straight to setNewData.
        activityAdapter.setNewData(list)
    }

    companion object {
        fun newInstance(context: Context, activity_type: String?,
                progress_type: String?, transmit_type: String?,
                pachira_macrocarpa_type: String?, activity_msg: String?,
                progress_msg: String?, transmit_msg: String?, pachira_msg: String?) {
            val intent = Intent(context, CenterActivity::class.java)
            intent.putExtra("activity_type", activity_type)
            intent.putExtra("progress_type", progress_type)
            intent.putExtra("transmit_type", transmit_type)
            intent.putExtra("pachira_macrocarpa_type", pachira_macrocarpa_type)
            intent.putExtra("activity_msg", activity_msg)
            intent.putExtra("progress_msg", progress_msg)
            intent.putExtra("transmit_msg", transmit_msg)
            intent.putExtra("pachira_msg", pachira_msg)
            context.startActivity(intent)
        }
    }
}
