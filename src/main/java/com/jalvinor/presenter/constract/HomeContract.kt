/*
 * Provides the home screen's MVP contract. HomeView is implemented by the screen, and
 * HomePresenter runs ApiManager requests on the io scheduler and delivers results back on the
 * Android main thread. Every view call is skipped while isViewAttached() is false. initTime loads
 * an interval in hours into mDexTime, which checkArticleDialog combines with lastTime to throttle
 * initArticleDialog; until initTime succeeds, mDexTime is 0 and no check is throttled. Besides
 * updating the view, the presenter posts RxBus events after article loads and contribution
 * attempts.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.modle.RXOPENCWJ
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.JiangeModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Groups the view and presenter so callers refer to them as HomeContract.HomeView and
 * HomeContract.HomePresenter.
 */
interface HomeContract {

    /**
     * 能力接口
     */
    interface HomeView : BaseMvpView {

        /**
         * Receives the data field of the article response, which may be null; it is only called
         * while the view is attached.
         */
        fun showData(lists: List<ArticleTypeModle.DataBean>?)
        /*展示说明*/
        fun showExplain(msg: PublishModle?)
        /*展示沉文*/
        fun showAnnouncementDialog(modle: TitleModle?)
    }

    /**
     * 操控类
     */
    class HomePresenter(private val v: HomeView) : BaseMvpPresenter<HomeView>(v) {
        /*最后一次时间*/
        private var lastTime: Long = 0
        /*多少小时请求一次*/
        private var mDexTime: Long = 0


        /*请求文章列表*/
        fun requestData(article_type: Int) {
            // Loads articles of the given type. On success the list is shown only if the view is
            // attached, but the RxBus event is posted either way; errors go to showErr.
            ApiManager.article(article_type)
                    .subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<ArticleTypeModle>() {
                        override fun onSuccess(o: ArticleTypeModle) {
                            // 这个方法在主线程中被调用
                            if (isViewAttached()) {
                                v.showData(o.data)
                            }
                            // Posted on every successful load, whether or not a view is attached.
                            RxBus.post(RXOPENCWJ(123432))
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }


        /**
         * Submits a contribution URL under a category id. showLoading is called before the
         * request, and on success hideLoading and showMsg follow, together with a login-sync
         * event.
         */
        fun contribute_add(c_url: String, category_id: Int) {
            if (isViewAttached()) {
                v.showLoading()
            }
            ApiManager.contribute_add(c_url, category_id)
                    .subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {

                            // 这个方法在主线程中被调用
                            if (isViewAttached()) {
                                v.hideLoading()
                                v.showMsg(o.msg)
                                //同步一次登陆信息
                                RxBus.post(LoginStatusBean(10101))
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                            //同步一次登陆信息
                            RxBus.post(LoginStatusBean(10102))

                        }
                    })
        }


        /*说明*/
        fun contribute() {
            // Fetches the publishing explanation and hands the whole PublishModle to showExplain.
            ApiManager.contribute().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<PublishModle>() {
                        override fun onSuccess(o: PublishModle) {
                            // 这个方法在主线程中被调用
                            if (isViewAttached()) {
                                v.showExplain(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }

                        }
                    })
        }


        /*初始化抽屉多长时间拉起 */
        fun initTime() {
            // Results are observed on the io scheduler rather than the main thread, since only
            // mDexTime is written and no view is touched. Errors are ignored, so mDexTime keeps
            // its previous value, which is 0 until a success.
            ApiManager.jiange().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(Schedulers.io()) // 结果也在线程池中处理
                    .subscribe(object : BaseObserver<JiangeModle>() {
                        override fun onSuccess(o: JiangeModle) {
                            mDexTime = o.jiange
                        }

                        override fun onError(errorType: Int, msg: String?) {

                        }
                    })
        }


        /*间隔时间已到才拉取弹窗*/
        fun checkArticleDialog() {
            // Throttles initArticleDialog. The first call always goes through because lastTime
            // starts at 0, and later calls go through only after mDexTime hours have passed.
            val nowTime = System.currentTimeMillis()
            if (lastTime > 0) {
                // Example: with mDexTime = 3 the window is 3*60*60*1000 = 10,800,000 ms, so a call
                // 2 hours (7,200,000 ms) after the last one returns early. With mDexTime still 0
                // the window is 0 and no call is skipped.
                if (nowTime - lastTime < mDexTime * 60 * 60 * 1000) {
                    return
                }
            }

            // Stamped before the request is made, so a failed fetch still starts a new interval.
            lastTime = nowTime
            initArticleDialog()
        }


        /*拉取活动弹窗*/
        fun initArticleDialog() {
            // Fetches the activity popup, and calling it directly bypasses the throttle. Errors
            // are swallowed, so nothing is shown on failure.
            ApiManager.activity().subscribeOn(Schedulers.io()) // 在线程池中执行 url 请求操作
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新 ui
                    .subscribe(object : BaseObserver<TitleModle>() {
                        override fun onSuccess(o: TitleModle) {
                            if (isViewAttached()) {
                                v.showAnnouncementDialog(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {

                        }
                    })
        }

    }

}
