/*
 * Fetches the invite information with ApiManager.invite() off the main thread and passes the whole
 * InviteModle to showInvite, or the error type and message to showErr. Both callbacks run on the
 * main thread and reach the view only while isViewAttached() is true. No loading indicator is
 * shown for this request.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.InviteModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract {

    interface InviteView : BaseMvpView {
        fun showInvite(modle: InviteModle)
    }

    class InvitePresenter(private val v: InviteView) : BaseMvpPresenter<InviteView>(v) {

        /*邀请收徒信息*/
        fun invite() {
            ApiManager.invite()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<InviteModle>() {
                        override fun onSuccess(o: InviteModle) {
                            if (isViewAttached()) {
                                // The model is passed whole; the view reads the fields it needs.
                                v.showInvite(o)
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
