/*
 * Shows one category of income records page by page, built on the shared list fragment base.
 * newInstance stores the type in the arguments; initData reads it back and loads page 1, and
 * onRefresh resets to page 1. The base class owns mPage, the refresh flags and setData, which
 * receives each successful response. Both callbacks check the view first, so responses arriving
 * after the view is gone are dropped.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 收益明细（按类型分页）
 */
class RevenueDetailFragment : BaseRecyclerViewFragment<BaseMvpPresenter<*>, IncomeRecordModle.DataBean, RevenueDetailFragment.RevenueAdapter>() {

    /**
     * Category key sent with each request; "0" is used when no argument was given.
     */
    private var type: String = "0"

    override fun initAdapter(): RevenueAdapter = RevenueAdapter()

    override fun initPresenter(): BaseMvpPresenter<*>? = null

    override fun initData() {
        // The arguments bundle is read here, before the first request, because it is attached only
        // after construction.
        type = arguments?.getString(KEY_TYPE) ?: "0"
        mPage = 1
        requestData()
    }

    override fun onRefresh() {
        mPage = 1
        mRefreshing = true
        // Both base-class flags are set before the request, so they already hold these values when
        // setData runs.
        mRefreshing2 = false
        requestData()
    }

    override fun requestData() {
        ApiManager.income_record(type, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<IncomeRecordModle>() {
                    override fun onSuccess(t: IncomeRecordModle) {
                        // view is null once the fragment's view has been destroyed, so a late
                        // response is ignored instead of touching a dead list.
                        if (view == null) return
                        setData(t.data, true)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (view == null) return
                        showErr(errorType, msg)
                    }
                })
    }

    /**
     * Binds title, money and time for each record exactly as received, without formatting.
     */
    class RevenueAdapter : BaseQuickAdapter<IncomeRecordModle.DataBean, BaseViewHolder>(R.layout.item_revenue_detail_layout, null) {
        override fun convert(helper: BaseViewHolder, item: IncomeRecordModle.DataBean) {
            helper.setText(R.id.revenueTitleView, item.title)
                    .setText(R.id.revenueMoneyView, item.money)
                    .setText(R.id.revenueTimeView, item.time)
        }
    }

    companion object {
        private const val KEY_TYPE = "TYPE"

        /**
         * The type travels in the arguments bundle, so it is still available when the system
         * recreates the fragment.
         */
        fun newInstance(type: String): RevenueDetailFragment {
            val fragment = RevenueDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
