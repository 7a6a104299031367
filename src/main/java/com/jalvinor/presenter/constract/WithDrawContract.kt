/*
 * Backs the withdrawal screen. money_view loads the income page and stores the user's id as
 * innerTuiCode. doWithDraw submits a withdrawal. Unlike the other requests here, doWithDraw
 * subscribes with a plain RxJava Observer instead of BaseObserver and reads status and code from
 * the reply itself to choose between success, gotoBindWC and an error. innerTuiCode stays 0 until
 * money_view succeeds.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface WithDrawContract {

    interface WithDrawView : BaseMvpView {
        fun showData(modle: IncomeModle)

        fun showWithDrawError(msg: String?)

        fun showWithdDrawSuccess(msg: String?)

        fun gotoBindWC(msg: String?, url: String?, content: String?)
    }

    class WithDrawPresenter(private val v: WithDrawView) : BaseMvpPresenter<WithDrawView>(v) {

        /*内推码，打开绑定微信的小程序时带上*/
        var innerTuiCode = 0

        /*提现页信息*/
        fun money_view() {
            ApiManager.money_view()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<IncomeModle>() {
                        override fun onSuccess(o: IncomeModle) {
                            // Set before the attached check, so the id is kept even when the view
                            // is detached.
                            innerTuiCode = o.user_id
                            if (isViewAttached()) {
                                v.showData(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /*提现：未绑定微信(status -100, code 10045)时去绑定*/
        fun doWithDraw(money: Int, type: Int, my_voucherid: Int) {
            if (isViewAttached()) {
                v.showLoading()
            }
            // money, type and my_voucherid are sent as given; nothing here checks them.
            ApiManager.money(money, type, my_voucherid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<IncomeResultModle> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(bean: IncomeResultModle) {
                            // When the view is detached, the method returns here and nothing below
                            // runs.
                            if (!isViewAttached()) return
                            v.hideLoading()
                            when {
                                // Success is tested first. The bind case needs both status -100
                                // and code 10045: status -100 with code 10044 falls through to
                                // showWithDrawError.
                                bean.status == BaseModle.SUCCESS -> v.showWithdDrawSuccess(bean.msg)
                                bean.status == -100 && bean.code == 10045 -> v.gotoBindWC(bean.msg, bean.url, bean.content)
                                else -> v.showWithDrawError(bean.msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                // Errors from the request stream arrive here as a Throwable, and
                                // e.message may be null.
                                v.showWithDrawError(e.message)
                            }
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
