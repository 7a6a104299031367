/*
 * Drives the user info screen and the WeChat binding flow. getUserInfo shows profile data.
 * getBindWC reports whether the account is subscribed and also stores the first typelist and list
 * entries into money and type. doBindWc then sends those two values to ApiManager.money, so
 * getBindWC has to succeed first; otherwise both values are still 0. doBindWc uses a plain RxJava
 * Observer and only calls the view for one status and code pair, or on error.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.UserInfoModile

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface UserContract {
    /**
     * 能力接口
     */
    interface UserView : BaseMvpView {
        fun showData(bean: UserInfoModile.DataBean?)

        /**
         * Receives true when wechat_subscribe is anything other than 0.
         */
        fun callBackBindWc(bindStatus: Boolean)

        fun gotoBindWC(msg: String?, url: String?, content: String?)

    }


    /**
     * 操控类
     */
    class UserPresenter(private val v: UserView) : BaseMvpPresenter<UserView>(v) {

        /**
         * Both hold values from the last successful getBindWC and start at 0.
         */
        private var money = 0
        private var type = 0
        /**
         * 获取用户信息
         */
        fun getUserInfo() {
            ApiManager.userInfo().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<UserInfoModile>() {
                        override fun onSuccess(o: UserInfoModile) {
                            // 这个方法在主线程中被调用
                            if (isViewAttached()) {
                                v.showData(o.data)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }

                        }
                    })
        }

        /**
         * 获取绑定状态
         */
        fun getBindWC() {
            ApiManager.money_view().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<IncomeModle>() {
                        override fun onSuccess(o: IncomeModle) {
                            // 这个方法在主线程中被调用
                            if (isViewAttached()) {
                                v.callBackBindWc(o.wechat_subscribe != 0)
                            }
                            // Only the first element of each list is used, and the typelist entry
                            // is converted with toInt(). These lines run even when no view is
                            // attached, and an empty list or a null list or value makes them
                            // throw.
                            money = o.typelist!![0].toInt()
                            type = o.list!![0].value!!

                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**
         * 执行绑定
         */
        fun doBindWc() {
            // Sends the stored money and type, with a literal 0 as the third argument.
            ApiManager.money(money, type, 0).subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : Observer<IncomeResultModle> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {}
                        // Only a response with status -100 and code 10045 reaches the view,
                        // through gotoBindWC with its msg, url and content. Every other response
                        // produces no view call.
                        override fun onNext(bean: IncomeResultModle) {

                            if (bean.status == -100) {
                                when (bean.code) {

                                    10045 -> if (isViewAttached()) {
                                        v.gotoBindWC(bean.msg, bean.url, bean.content)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }

                        // Errors arrive as a raw Throwable with no error type, so -1 is passed to
                        // showErr along with the exception message.
                        override fun onError(e: Throwable) {
                            if (isViewAttached()) {
                                v.showErr(-1, e.message)
                            }
                        }
                    })
        }


    }

}
