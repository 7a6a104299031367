/*
 * Loads cash-voucher lists and claims vouchers. voucher_list and my_voucher both go through load,
 * which tags each reply with the mine flag so one showCards callback serves both lists.
 * get_voucher claims one voucher and, on success, reloads the claimable list. Every request shows
 * the loading indicator first and reports to the view on the main thread only while it is
 * attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.CardModle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface MyCardContract {

    interface MyCardView : BaseMvpView {
        /*mine: false 可领取的券，true 我的券*/
        fun showCards(mine: Boolean, list: List<CardModle.DataBean>?)
    }

    class MyCardPresenter(private val v: MyCardView) : BaseMvpPresenter<MyCardView>(v) {

        /*可领取的现金券*/
        fun voucher_list() {
            load(false, ApiManager.voucher_list())
        }

        /*我的现金券：type 1 为未使用*/
        fun my_voucher() {
            // The string "1" is the type value for unused vouchers.
            load(true, ApiManager.my_voucher("1"))
        }

        /**
         * The caller builds the Observable and this method subscribes to it. mine is captured by
         * the callbacks, so each reply goes to the right list even when both loads are in flight.
         */
        private fun load(mine: Boolean, observable: Observable<CardModle>) {
            if (isViewAttached()) {
                v.showLoading()
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<CardModle>() {
                        override fun onSuccess(o: CardModle) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                // o.data may be null and is passed on as is.
                                v.showCards(mine, o.data)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                                // Sends null for the list that failed; mine selects which list
                                // that is.
                                v.showCards(mine, null)
                            }
                        }
                    })
        }

        /*领取现金券，成功后刷新可领取列表*/
        fun get_voucher(id: Int) {
            if (isViewAttached()) {
                v.showLoading()
            }
            ApiManager.get_voucher(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                v.showMsg(o.msg)
                                // Reloads the claimable list, which shows the loading indicator
                                // again; this runs only while the view is attached.
                                voucher_list()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
