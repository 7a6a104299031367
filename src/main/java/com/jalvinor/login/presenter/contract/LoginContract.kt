/*
 * MVP contract for login. On success, LoginPresenter stores the returned token in GlobalConfig,
 * saves the credentials, resolves LoginHelper's waiting callback and posts LOGIN_SUCCESS on RxBus,
 * and only then updates the view. Its detachView reports a cancel to LoginHelper, which reaches a
 * callback only if a success has not already consumed it.
 */
package com.jalvinor.login.presenter.contract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.loginParams
import com.jalvinor.login.presenter.api.loginService
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LoginContract {

    interface LoginView : BaseMvpView {
        fun callBackLogin(msg: String?)
    }

    class LoginPresenter(private val v: LoginView) : BaseMvpPresenter<LoginView>(v) {

        /**
         * 登录：保存token和账号密码，通知登录状态
         */
        fun login(mobile: String, password: String) {
            loginService().login(GlobalConfig.login_ToKen, loginParams(
                    ParamBean("mobile", mobile),
                    ParamBean("password", password)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<LoginModle>() {
                        override fun onSuccess(t: LoginModle) {
                            // A success without data or token stores an empty token, which
                            // LoginHelper.isLogin treats as logged out.
                            GlobalConfig.login_ToKen = t.data?.token ?: ""
                            LoginSharedPreference.loginMobile = mobile
                            LoginSharedPreference.loginPassword = password
                            // These run before the view check, so waiting callbacks and RxBus
                            // listeners are told of the login even if the screen has already
                            // closed.
                            LoginHelper.getInstances().loginSuccess()
                            RxBus.post(LoginStatusBean(LOGIN_SUCCESS))
                            if (isViewAttached()) {
                                v.callBackLogin(t.msg)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**登录页关闭时未登录则通知取消*/
        override fun detachView() {
            // LoginHelper clears its callback on success, so after a successful login this call
            // finds no callback and notifies nothing.
            LoginHelper.getInstances().loginCancle()
            super.detachView()
        }

        companion object {
            /**LoginStatusBean 登录成功的代码*/
            const val LOGIN_SUCCESS = 100
        }
    }
}
