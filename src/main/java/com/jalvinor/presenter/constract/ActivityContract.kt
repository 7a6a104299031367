/*
 * Builds the list of activities shown to the user by merging entries enabled on the device with
 * entries from the server. executeActivity clears activityList and adds a cash-coupon entry when
 * GlobalConfig.cashCoupon is set. It then adds one entry for each flag equal to "1" and calls
 * activityConfig. activityConfig appends the server list on the main thread and passes the whole
 * list to the view. On error, the local entries are still shown if there are any. The list is
 * cleared only in executeActivity, so calling activityConfig on its own appends to whatever the
 * list already holds.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ActivityContract {
    interface ActivityView : BaseMvpView {
        fun showActivityList(list: List<AdConfigModle.ListBean>?)
    }

    class ActivityPresenter(private val v: ActivityView) : BaseMvpPresenter<ActivityView?>(v) {
        /**
         * The presenter owns this list, and the view receives this same instance each time.
         */
        private var activityList: ArrayList<AdConfigModle.ListBean> = ArrayList()

        fun executeActivity(activity_type: String?, progress_type: String?, transmit_type: String?, pachira_macrocarpa_type: String?, activity_msg: String?, progress_msg: String?, transmit_msg: String?, pachira_msg: String?) {
            // Clearing first keeps repeated calls from duplicating entries.
            activityList.clear()
            if (GlobalConfig.cashCoupon) {
                val bean = AdConfigModle.ListBean()
                bean.title = ("现金券")
                bean.msg = ("送三十元现金券")
                // The type codes 99 to 103 tell the entries apart, one code for each kind of
                // activity.
                bean.type = (99)
                activityList!!.add(bean)
            }
            // Only the exact string "1" enables an entry; null or any other value skips it.
            if (activity_type == "1") {
                //开启活动
                val bean = AdConfigModle.ListBean()
                bean.title = ("收徒大赛")
                bean.msg = (activity_msg)
                bean.type = (100)
                activityList!!.add(bean)
            }
            if (progress_type == "1") {
                //开启活动
                val bean = AdConfigModle.ListBean()
                bean.title = ("本周进步奖")
                bean.msg = (progress_msg)
                bean.type = (101)
                activityList!!.add(bean)
            }
            if (transmit_type == "1") {
                //开启活动
                val bean = AdConfigModle.ListBean()
                bean.title = ("转发送现金红包")
                bean.msg = (transmit_msg)
                bean.type = (102)
                activityList!!.add(bean)
            }
            if (pachira_macrocarpa_type == "1") {
                //开启活动
                val bean = AdConfigModle.ListBean()
                bean.title = ("发财树")
                bean.msg = (pachira_msg)
                bean.type = (103)
                activityList!!.add(bean)
            }
            activityConfig()
        }

        //全局活动
        fun activityConfig() {
            ApiManager.activityConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<AdConfigModle>() {
                        override fun onSuccess(o: AdConfigModle) {
                            // A null or empty server list adds nothing, but the local entries are
                            // still shown.
                            if (o.list != null && !o.list!!.isEmpty()) {
                                activityList.addAll(o.list!!)
                            }
                            if (isViewAttached) {
                                v.showActivityList(activityList)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            LogUtlis.d("活动问题：" + activityList.size)
                            if (isViewAttached) {
                                // When the request fails and there are no local entries, the view
                                // is not called, so it keeps whatever it showed before.
                                if (activityList.isEmpty()) {
                                    return
                                }
                                v.showActivityList(activityList)
                            }
                        }

                    })
        }
    }
}
