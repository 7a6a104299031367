/*
 * Loads the recruiting contest data for one screen. megagame shows the loading indicator, calls
 * ApiManager.megagame() on the io scheduler and passes the whole result to showData on the main
 * thread, or the error type and message to showErr. Each view call is made only while
 * isViewAttached() is true.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ContestModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContestContract {

    interface ContestView : BaseMvpView {
        fun showData(modle: ContestModle)
    }

    class ContestPresenter(private val v: ContestView) : BaseMvpPresenter<ContestView>(v) {

        /*收徒大赛*/
        fun megagame() {
            if (isViewAttached()) {
                // Shown before subscribing, so the indicator is visible while the request is in
                // flight.
                v.showLoading()
            }
            ApiManager.megagame()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ContestModle>() {
                        override fun onSuccess(o: ContestModle) {
                            if (isViewAttached()) {
                                // hideLoading runs before showData, so the indicator is gone when
                                // the content appears.
                                v.hideLoading()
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
    }
}
