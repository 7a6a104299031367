/*
 * Backs the personal page: PersionPresenter requests the profile, a configured URL, a floating
 * notice and an activity popup from ApiManager on the io scheduler, and hands results to
 * PersionView on the main thread. A successful getUserInfo formats profile fields for showUser. It
 * also copies sign_way into signtype and the activity settings into public string fields that
 * callers read afterwards. initArticleDialog throttles the popup using lastTime and a fixed 8-hour
 * mDexTime, and this state is kept per presenter instance.
 */
package com.jalvinor.presenter.constract

import android.annotation.SuppressLint
import android.text.TextUtils

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.UserJsonModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PersionContract {

    /**
     * 能力接口
     */
    interface PersionView : BaseMvpView {

        /**
         * Every value arrives already formatted by excUser. The non-null parameters get fallbacks
         * or conversions there, while the nullable ones pass server values through unchanged.
         */
        fun showUser(
            phone: String?,
            userNick: String?,
            userId: String,
            master: String,
            header: String?,
            balance: String,
            totalEarning: String,
            dayEarning: String,
            count_invite: String,
            pt_money: String,
            msg1: String?,
            msg2: String?,
            msg3: String?,
            describe_fc: String?
        )

        fun callBackSign(key: String?)

        fun callBacInform(key: String?)

        fun showAnnouncementDialog(modle: TitleModle?)

        /**
         * Receives null when the URL request fails, so implementations must handle both outcomes.
         */
        fun callBackUrl(modle: AdConfigModle?)

    }

    /**
     * 操控类
     */
    class PersionPresenter(private val v: PersionView) : BaseMvpPresenter<PersionView>(v) {
        /**
         * Set from sign_way on each successful getUserInfo, and stays 0 until then.
         */
        var signtype: Int = 0


        //获取配置地址
        fun getindexUrl() {

            // Unlike the other requests here, an error does not reach showErr; the view gets
            // callBackUrl(null) instead.
            ApiManager.index_url().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                .subscribe(object : BaseObserver<AdConfigModle>() {
                    override fun onSuccess(o: AdConfigModle) {
                        // 这个方法在主线程中被调用
                        if (isViewAttached()) {
                            v.callBackUrl(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached()) {
                            v.callBackUrl(null)
                        }
                    }
                })
        }


        /**
         * 获取个人信息
         */
        @SuppressLint("CheckResult")
        fun getUserInfo() {

            // On success the profile is pushed to the view first and the activity fields are
            // stored after it. excUser skips the view call when no view is attached, but
            // executeActivity still runs.
            ApiManager.index().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                .subscribe(object : BaseObserver<UserJsonModle>() {
                    override fun onSuccess(o: UserJsonModle) {
                        // 这个方法在主线程中被调用
                        excUser(o)
                        executeActivity(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached()) {
                            v.showErr(errorType, msg)
                        }

                    }
                })
        }


        /**
         * Turns the response into display strings. A null or empty balance, total or today's
         * income becomes "0.0". An empty first_user_id gives the no-master label, otherwise the id
         * is appended to the master label, so "52" becomes "师傅ID:52". pt_money is asserted
         * non-null with !!.
         */
        private fun excUser(modle: UserJsonModle) {
            // Assigned before the data null check, so signtype updates even when the response
            // carries no data.
            signtype = modle.sign_way
            val data = modle.data
            if (data != null && isViewAttached()) {
                v.showUser(
                    data.mobile,
                    data.wechat_nick_name,
                    data.user_id.toString(),
                    (if (TextUtils.isEmpty(modle.first_user_id)) "无师傅 👈 " else "师傅ID:" + modle.first_user_id)!!,
                    data.head_avatar,
                    if (TextUtils.isEmpty(data.profit_balance)) "0.0" else data.profit_balance + "",
                    if (TextUtils.isEmpty(data.profit_total)) "0.0" else data.profit_total + "",
                    if (TextUtils.isEmpty(modle.count_income)) "0.0" else modle.count_income + "",
                    modle.count_invite.toString() + "",
                    modle.pt_money!!,
                    modle.describe_zs,
                    modle.describe_yk,
                    modle.describe_ts,
                    modle.describe_fc
                )

            }
        }

        //浮窗通知
        fun inform() {
            // Only the content text of the notice is passed to callBacInform; errors go to
            // showErr.
            ApiManager.inform().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                .subscribe(object : BaseObserver<InformModle>() {
                    override fun onSuccess(o: InformModle) {
                        // 这个方法在主线程中被调用
                        if (isViewAttached()) {
                            v.callBacInform(o.content)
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
         * Filled by executeActivity from the last successful profile response, and empty strings
         * until then.
         */
        var activity_type = ""
        var progress_type = ""
        var transmit_type = ""
        var pachira_macrocarpa_type = ""
        var activity_msg = ""
        var progress_msg = ""
        var transmit_msg = ""
        var pachira_msg = ""


        /**
         * 活动配置数据
         */
        fun executeActivity(modle: UserJsonModle?) {

            if (modle != null) {
                // Missing types default to "0" and missing messages to an empty string, so readers
                // never see null. A null modle leaves the previous values in place.
                activity_type = modle.activity_type ?: "0"
                progress_type = modle.progress_type ?: "0"
                transmit_type = modle.transmit_type ?: "0"
                pachira_macrocarpa_type = modle.pachira_macrocarpa_type ?: "0"
                activity_msg = modle.activity_msg ?: ""
                progress_msg = modle.progress_msg ?: ""
                transmit_msg = modle.transmit_msg ?: ""
                pachira_msg = modle.pachira_msg ?: ""
            }


        }

        /*最后一次时间*/
        private var lastTime: Long = 0
        /**
         * Popup interval in hours, fixed at 8; unlike the home presenter, it is not loaded from
         * the server.
         */
        private var mDexTime: Long = 8

        /*间隔时间已到才拉取活动弹窗*/
        fun initArticleDialog() {
            val nowTime = System.currentTimeMillis()
            if (lastTime > 0) {
                // Example: 8*60*60*1000 = 28,800,000 ms. A second call 2 hours (7,200,000 ms)
                // after the first returns without a request, while the first call always proceeds
                // because lastTime is 0.
                if (nowTime - lastTime < mDexTime * 60 * 60 * 1000) {
                    return
                }
            }
            // Stamped before the request, so a failed fetch still holds off the popup for the next
            // 8 hours.
            lastTime = nowTime
            ApiManager.activity().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                .subscribe(object : BaseObserver<TitleModle>() {
                    override fun onSuccess(o: TitleModle) {
                        if (isViewAttached()) {
                            v.showAnnouncementDialog(o)
                        }
                    }

                    // Failures are dropped and no error reaches the view.
                    override fun onError(errorType: Int, msg: String?) {

                    }
                })
        }
    }
}
