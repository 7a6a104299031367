/*
 * Backs the red-packet screen. my_packet loads the packet summary, pack_list loads paged claim
 * details, get_pack opens one packet and receive_award claims the reward. On success receive_award
 * refreshes both the summary and the first detail page, so the view gets showMsg and then
 * showPacket and showDetail(1, ...) in whatever order those replies arrive. pack_list passes its
 * page number back so the view can tell the first page from later ones. Of the four requests, only
 * get_pack and receive_award show the loading indicator.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RiceTreeContract {

    interface RiceTreeView : BaseMvpView {
        fun showPacket(modle: PacketModle)
        /*领取明细，page 为 1 时替换*/
        fun showDetail(page: Int, list: List<PackageDetalModle.DataBean>?)
        /**
         * Called when a detail page fails, with no message.
         */
        fun showDetailError()
        /*领到红包*/
        fun callBackPack(money: String?)
    }

    class RiceTreePresenter(private val v: RiceTreeView) : BaseMvpPresenter<RiceTreeView>(v) {

        /*我的红包*/
        fun my_packet() {
            ApiManager.my_packet()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketModle>() {
                        override fun onSuccess(o: PacketModle) {
                            if (isViewAttached()) {
                                v.showPacket(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /*领取明细*/
        fun pack_list(page: Int) {
            ApiManager.pack_list(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PackageDetalModle>() {
                        override fun onSuccess(o: PackageDetalModle) {
                            if (isViewAttached()) {
                                // page comes from the call: pack_list(3) answers showDetail(3,
                                // list). The list may be null.
                                v.showDetail(page, o.data)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                // Detail failures use their own callback rather than showErr, so a
                                // failed page is reported apart from the other errors.
                                v.showDetailError()
                            }
                        }
                    })
        }

        /*拆红包*/
        fun get_pack(pack_id: Int) {
            if (isViewAttached()) {
                v.showLoading()
            }
            ApiManager.get_pack(pack_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketResultModle>() {
                        override fun onSuccess(o: PacketResultModle) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                // money may be null and is handed over as is.
                                v.callBackPack(o.money)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /*领取奖励*/
        fun receive_award() {
            if (isViewAttached()) {
                v.showLoading()
            }
            ApiManager.receive_award()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached()) {
                                v.hideLoading()
                                v.showMsg(o.msg)
                                // Both refreshes run only inside the attached check, and each is
                                // an independent request.
                                my_packet()
                                // Page 1 makes the view replace its detail list rather than add to
                                // it.
                                pack_list(1)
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
