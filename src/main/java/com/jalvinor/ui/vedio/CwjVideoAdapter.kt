/*
 * Binds each article to a full-screen video item: it fills the text and images, points the
 * TikTok-style player at a proxy URL for the article's video, and preloads the next item's video
 * through the same proxy. The share buttons pass the article id to ArticleShareHelper, and the
 * back button finishes the activity. For each holder, a subscription to RXCmCWJ events on RxBus
 * shows the share overlay when playback completes or after 60 seconds of continuous playing; a
 * pause event cancels that timer. Subscriptions are kept in busByHolder, keyed by holder, so a
 * rebind replaces the old one, and release() disposes all of them.
 */
package com.jalvinor.ui.vedio

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.RXCmCWJ
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.ListVideoData
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.view.JzvdStdTikTok
import com.jalvinor.utils.rx.RxBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The activity is used only by the back button, which finishes it.
 */
class CwjVideoAdapter(var activity: Activity) :
    BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_cwjsmallvideo) {
    //每个条目当前的事件订阅，重新绑定或页面销毁时释放
    private val busByHolder = HashMap<BaseViewHolder, Disposable>()

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder?, item: ArticleBean?) {
        var wx_ll: LinearLayout? = helper?.getView<LinearLayout>(R.id.wx_ll)
        var py_ll: LinearLayout? = helper?.getView<LinearLayout>(R.id.py_ll)

        var jz_video: JzvdStdTikTok? = helper?.getView<JzvdStdTikTok>(R.id.jz_video)
        var back_iv: ImageView? = helper?.getView<ImageView>(R.id.back_iv)
        var zan_iv: ImageView? = helper?.getView<ImageView>(R.id.zan_iv)
        var share_iv: ImageView? = helper?.getView<ImageView>(R.id.share_iv)
        var user_iv: ImageView? = helper?.getView<ImageView>(R.id.user_iv)
        var username_tv: TextView? = helper?.getView<TextView>(R.id.username_tv)
        var usertitle_tv: TextView? = helper?.getView<TextView>(R.id.usertitle_tv)
        var zan_num_tv: TextView? = helper?.getView<TextView>(R.id.zan_num_tv)
        var price_tv_dia: TextView? = helper?.getView<TextView>(R.id.price_tv_dia)
        var zan_price_tv: TextView? = helper?.getView<TextView>(R.id.zan_price_tv)

        // The like count and the paid-out amount come straight from the bean and are rendered with
        // toString.
        zan_num_tv?.text = item?.click_count.toString()
        zan_price_tv?.text = "已发${item?.fake_view_max.toString()}元"
        // A per-user money value that prints as "0.0" falls back to the global article price; any
        // other value is shown as is.
        if (item?.money_view_user.toString().equals("0.0")) {
            helper?.setText(R.id.price_tv_dia, "${GlobalConfig.articlePrice}元/位")

        } else {
            helper?.setText(R.id.price_tv_dia, "${item?.money_view_user}元/位")
        }


        val builder = Glide.with(mContext)
            .load(item?.share_picture)
        // The share picture becomes the player's poster image, shown until the video starts.
        builder.into(jz_video!!.posterImageView)

        /**
         * 内容填充
         */
        username_tv?.text = item?.media_platform_title.toString()
        usertitle_tv?.text = item?.title.toString()


        /**
         * 点击分享
         */

        val dialog_ll = helper?.getView<LinearLayout>(R.id.dialog1_ll)
        val close_iv = helper?.getView<ImageView>(R.id.close_iv)
        val wx_ll_dialog = helper?.getView<LinearLayout>(R.id.wx_ll_dialog)
        var up_iv = helper?.getView<ImageView>(R.id.up_iv)
        var fengmian_iv = helper?.getView<ImageView>(R.id.fengmian_iv)
        close_iv?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                dialog_ll?.setVisibility(View.GONE)
                dialog_ll?.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.video_item_bg1
                    )
                )
            }
        })

        // The overlay's WeChat row and the item's own share buttons all make the same call with
        // the article id.
        wx_ll_dialog?.setOnClickListener { ArticleShareHelper.getInstance().shareArticle(item?.article_id!!, mContext) }

        GlideUtils.loadImage(mContext, item?.share_picture!!, fengmian_iv!!)


        // This static is overwritten on each bind, so it holds the cover of the most recently
        // bound item, which may not be the visible one.
        ListVideoData.shapeImage = item?.cover_picture!!

        GlideUtils.loadCircleImage(mContext, item?.cover_picture!!, user_iv!!)
        // The overlay starts hidden on each bind and appears only through setShowLL.
        dialog_ll?.setVisibility(View.GONE)

        share_iv?.setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(item?.article_id!!, mContext)

        }

        back_iv?.setOnClickListener { activity.finish() }
        wx_ll?.setOnClickListener { ArticleShareHelper.getInstance().shareArticle(item?.article_id!!, mContext) }
        py_ll?.setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(item?.article_id!!, mContext)
        }

        val proxy = (BaseApplication.StaticParams.getProxy(mContext))

        Log.e("播放-的地址", "${item?.frame_url}")
        // preload the next item's video into the proxy cache
        if ((helper?.layoutPosition!! + 1) < itemCount) {
            // This runs only when a next item exists. For example, binding position 3 of 5
            // preloads position 4, and binding position 4 skips preloading.
            val data = getItem(helper?.layoutPosition!! + 1)

            proxy!!.preLoad(data!!.frame_url, 5)


            Log.e("播放-预缓存", "${data?.frame_url}")
        }
        // The player is given the proxy's URL rather than the raw frame_url, so playback goes
        // through the proxy cache.
        val s = proxy?.getProxyUrl(item?.frame_url).toString()

        dialog_ll?.setVisibility(View.GONE)
        // These are static flags on Jzvd, so they affect every player, not just this item's
        // player.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        jz_video!!.setUp(s, "", Jzvd.SCREEN_NORMAL)
        // This holds the 60-second timer. The lambdas below capture it so that a pause or
        // cancellation can dispose it.
        var temp: Disposable? = null
        // HashMap.put returns the subscription previously stored for this holder, and that old one
        // is disposed. doOnCancel also disposes any running timer when the bus subscription is
        // cancelled.
        busByHolder.put(helper!!, RxBus.toFlowable(RXCmCWJ::class.java).doOnCancel { temp?.dispose() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<RXCmCWJ> {
                override fun accept(cwj: RXCmCWJ) {
                    when (cwj.state1) {

                        // A pause disposes and clears an active timer, so a later playing event
                        // starts a fresh 60-second countdown.
                        JzvdStdTikTok.STATE_PAUSE_EVENT -> {
                            Log.e("onState ，", "未满60秒/暂停")
                            if (temp == null || temp?.isDisposed!!) {

                            } else {
                                temp?.dispose()
                                temp = null

                                Log.e("onState ，11", "${temp}/${temp}")
                            }
                        }
                        JzvdStdTikTok.STATE_COMPLETE_EVENT -> {
                            // When playback completes, the overlay is shown at once.
                            setShowLL(dialog_ll!!, wx_ll_dialog!!, up_iv!!)

                        }

                        JzvdStdTikTok.STATE_PLAYING_EVENT -> {

                            Log.e("onState ，22", "1222/ ")
                            // Each playing event assigns a new timer. After 60 seconds without a
                            // pause, it shows the overlay on the main thread.
                            temp =
                                Observable.timer(
                                    60,
                                    TimeUnit.SECONDS
                                ).subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Long?> {
                                        override fun accept(tick: Long?) {
                                            setShowLL(dialog_ll!!, wx_ll_dialog!!, up_iv!!)
                                        }
                                    })
                        }
                    }
                }
            }))?.dispose()

    }

    /**
     * Disposes every stored subscription, and through doOnCancel each pending timer as well.
     */
    fun release() = busByHolder.values.forEach { it.dispose() }

    /**
     * Makes the overlay visible, starts its two looping animations and switches it to the
     * video_item_bg colour. The close button sets the overlay back to GONE with video_item_bg1.
     */
    fun setShowLL(dialog_ll: LinearLayout, wx_ll_dialog: LinearLayout, up_iv: ImageView) {
        dialog_ll?.setVisibility(View.VISIBLE)
        playObjectAnimation(wx_ll_dialog)
        playObjectAnimationup(up_iv)
        dialog_ll?.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.video_item_bg
            )
        )
    }

    /**
     * Pulses the view from 1.0x to 1.2x around its centre every 1500 ms, repeating until the
     * view's animation is replaced or cleared.
     */
    fun playObjectAnimation(target: View) {
        val anim = ScaleAnimation(
            1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        //设置动画时间
        anim.setDuration(1500)
        //设置动画循环
        anim.repeatCount = Animation.INFINITE
        target.startAnimation(anim)
    }

    /**
     * Moves the view from its place to 120 px upward over 2000 ms, repeating without end. The
     * offsets are ABSOLUTE, so they are pixels, not a fraction of the view.
     */
    fun playObjectAnimationup(target: View) {
        val animation: Animation = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, -120f
        )

        //设置动画时间
        animation.duration = 2000
        //设置动画循环
        animation.setRepeatCount(Animation.INFINITE)
        // fillBefore applies the starting offset, zero, before the animation begins.
        animation.fillBefore = true
        target.startAnimation(animation)
    }


}
