/*
 * Loads start-up settings for the main screen. requestConfig copies three audit flags into
 * GlobalConfig, which is global state, and tells the view whether the video page is shown.
 * set_books fetches the floating book image and passes it to callBackBook. Both requests run on
 * the io scheduler and answer on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface MainContract {

    interface MainView : BaseMvpView {
        /*是否展示视频界面*/
        fun showVedionFragment(isShow: Boolean)

        fun callBackBook(modle: BooksModle?)
    }

    class MainPresenter(private val v: MainView) : BaseMvpPresenter<MainView>(v) {

        /*审核配置：审核期内隐藏视频页，请求失败仍然展示*/
        fun requestConfig() {
            ApiManager.audit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<AuditModle>() {
                        override fun onSuccess(o: AuditModle) {
                            // These writes come before the attached check, so the flags are stored
                            // even when the view is detached; on failure they keep whatever values
                            // they already held.
                            GlobalConfig.to_lead = o.to_lead
                            GlobalConfig.imagecode_type = o.imagecode_type
                            GlobalConfig.wc_bind = o.wc_bind
                            if (isViewAttached()) {
                                // audit == 1 hides the video page; any other value, for example 0,
                                // shows it.
                                v.showVedionFragment(o.audit != 1)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showVedionFragment(true)
                            }
                        }
                    })
        }

        /*悬浮读书图*/
        fun set_books() {
            ApiManager.set_books()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BooksModle>() {
                        override fun onSuccess(o: BooksModle) {
                            if (isViewAttached()) {
                                v.callBackBook(o)
                            }
                        }

                        // Errors are swallowed; callBackBook is called on success only.
                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })
        }
    }
}
