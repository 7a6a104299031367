/*
 * MVP contract for the SMS code, register and reset-password screens. RegisterPresenter requests a
 * code and, once the server accepts, runs a 60-second countdown whose ticks and end go to the
 * view. Register and reset share finishWith, which shows the server message and calls
 * callBackfinish. Results are observed on the main thread, and view calls are skipped once the
 * view is detached.
 */
package com.jalvinor.login.presenter.contract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.api.loginParams
import com.jalvinor.login.presenter.api.loginService
import com.jalvinor.utils.data.ParamBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

interface RegisterContract {

    interface RegisterView : BaseMvpView {
        /**验证码倒计时剩余秒数*/
        fun updataMobileCodeStatus(time: Long)

        /**倒计时结束*/
        fun endMobileCode()

        /**注册或找回密码完成*/
        fun callBackfinish()

        fun callBackImageCode()
    }

    class RegisterPresenter(private val v: RegisterView) : BaseMvpPresenter<RegisterView>(v) {

        /**
         * Holds the one active countdown subscription; each restart replaces it and closeTimer
         * clears it.
         */
        private var timer: Disposable? = null

        /**
         * 获取短信验证码，type: 1 注册, 2 找回密码
         */
        fun requestMobileCode(mobile: String, type: Int) {
            // On failure, showErr is expected to hide this again, as the base activity and
            // fragment do.
            v.showLoading()
            loginService().send_code(GlobalConfig.login_ToKen, loginParams(
                    ParamBean("mobile", mobile),
                    ParamBean("type", type.toString())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(t: BaseModle) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                v.showMsg(t.msg)
                                // The countdown starts only after the server accepts the code
                                // request.
                                startTimer()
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
         * 注册
         */
        fun doRegister(mobile: String, code: String, password: String, inviteCode: String) {
            finishWith(loginService().register(GlobalConfig.login_ToKen, loginParams(
                    ParamBean("mobile", mobile),
                    ParamBean("password", password),
                    ParamBean("code", code),
                    ParamBean("invite_code", inviteCode))))
        }

        /**
         * 找回密码
         */
        fun resetPassword(mobile: String, code: String, password: String) {
            finishWith(loginService().reset_password(GlobalConfig.login_ToKen, loginParams(
                    ParamBean("mobile", mobile),
                    ParamBean("password", password),
                    ParamBean("code", code))))
        }

        fun closeTimer() {
            // Disposing stops both the ticks and the completion, so endMobileCode is then not
            // called. detachView does not dispose the timer, so it runs until this call or until
            // its last tick.
            timer?.dispose()
            timer = null
        }

        private fun finishWith(request: Observable<BaseModle>) {
            request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(t: BaseModle) {
                            if (isViewAttached()) {
                                v.showMsg(t.msg)
                                v.callBackfinish()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**60秒倒计时*/
        private fun startTimer() {
            // Any earlier countdown is disposed first, so a second code request restarts at 60
            // instead of running two timers.
            closeTimer()
            // interval emits 0 at once and then one value per second. take(60) keeps 0 to 59, so
            // the view sees 60 down to 1, and endMobileCode follows the last tick about 59 seconds
            // after the start.
            timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(CODE_SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ second ->
                        if (isViewAttached()) v.updataMobileCodeStatus(CODE_SECONDS - second)
                    }, {}, {
                        if (isViewAttached()) v.endMobileCode()
                    })
        }

        companion object {
            private const val CODE_SECONDS = 60L
        }
    }
}
