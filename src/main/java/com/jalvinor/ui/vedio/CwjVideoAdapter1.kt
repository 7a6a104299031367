/*
 * Binds a list of ArticleBean items to full-screen video rows. Each row shows a cover, an avatar,
 * counts and price text, sets up a JzvdStdTikTok player whose URL is routed through the
 * application's proxy, and wires its share, close and back buttons. While binding one row, the
 * adapter asks the proxy to preload the next item's video, so the following row can find its data
 * already fetched. Two top-level helpers start endlessly repeating scale and upward-move
 * animations on any view.
 */
package com.jalvinor.ui.vedio

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.view.JzvdStdTikTok

import java.util.ArrayList

/**
 * mContext serves as the Activity for image loading, sharing and finishing the screen, and list is
 * read by position on every bind.
 */
class CwjVideoAdapter1(var mContext: Activity, var list: ArrayList<ArticleBean>)  : RecyclerView.Adapter<CwjVideoAdapter1.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null root means the layout_* attributes on the item layout's root are
        // not applied.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_cwjsmallvideo, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val bean = list[position]
        // next item, used only to preload its video; absent for the last item
        val nextBean = list.getOrNull(position + 1)

        // The !! operators make a null share_picture, a null cover_picture or a missing image view
        // throw during binding.
        GlideUtils.loadImage(mContext, bean?.share_picture!!, vh.fengmian_iv!!)
        GlideUtils.loadCircleImage(mContext, bean?.cover_picture!!, vh.user_iv!!)
        vh.zan_num_tv?.setText(bean?.click_count.toString())
        vh.zan_price_tv?.setText("已发"+bean?.fake_view_max.toString()+"元")
        // The global price is used only when money_view_user prints exactly as "0.0". Otherwise a
        // value of 1.5, for example, shows "1.5元/位".
        if (bean?.money_view_user.toString()=="0.0"){
            vh.price_tv_dia?.setText(GlobalConfig.articlePrice+"元/位")
        }else{
            vh.price_tv_dia?.setText(bean?.money_view_user.toString()+"元/位")
        }
        // The player's poster uses the same share_picture as the cover image, so the picture shows
        // before playback starts.
        Glide.with(mContext)
                .load(bean?.share_picture)
                .into(vh.jzvdTik.posterImageView)
        vh.username_tv?.text = bean.media_platform_title.toString()
        vh.usertitle_tv?.text = bean.title.toString()
        vh.close_iv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closing hides the dialog and resets its background colour.
                vh.dialog_ll?.setVisibility(View.GONE)
                vh.dialog_ll?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.video_item_bg1))
            }
        })
        vh.wx_ll_dialog?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                ArticleShareHelper.getInstance().shareArticle(bean?.article_id!!, mContext)

            }
        })
        GlideUtils.loadImage(mContext, bean?.share_picture!!, vh.fengmian_iv!!)
        GlideUtils.loadCircleImage(mContext, bean?.cover_picture!!, vh.user_iv!!)
        // Holders are recycled, so the dialog is hidden on every bind in case an earlier item left
        // it visible.
        vh.dialog_ll?.visibility = View.GONE

        // The !! throws if the application returns no proxy.
        val finalProxy = BaseApplication.StaticParams.getProxy(mContext)!!
        // The last item has no next bean, so nothing is preloaded for it.
        if (nextBean != null) {
            finalProxy.preLoad(nextBean.frame_url,10)
            Log.e("播放-缓存",nextBean.frame_url.toString())
        }
        // Both the player and the saved-progress entry are keyed by this proxied URL rather than
        // the raw frame_url.
        val proxyUrl = finalProxy.getProxyUrl(bean.frame_url)
        Log.e("播放-地址:",bean.frame_url)
        vh.dialog_ll?.visibility = View.GONE
        // These flags are static on Jzvd, so setting them here changes the behaviour of every
        // player in the app.
        Jzvd.SAVE_PROGRESS = true
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        // Progress saving stays enabled, but clearing this URL's entry on each bind makes the row
        // start from the beginning.
        JZUtils.clearSavedProgress(mContext,proxyUrl)
        vh.jzvdTik.setUp(
                proxyUrl,
                "", 1
        )
        vh.share_iv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                ArticleShareHelper.getInstance().shareArticle(bean?.article_id!!, mContext)

            }
        })
        // Back closes the whole host Activity, not just this row.
        vh.back_iv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.finish()
            }
        })
        // All four share entry points (dialog, share icon, wx_ll, py_ll) make the same call with
        // this row's article_id.
        vh.wx_ll?.setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(bean?.article_id!!, mContext)
        }
        vh.py_ll?.setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(bean?.article_id!!, mContext)
        }
    }

    /**
     * Looks up each view once per holder. The non-null cast on jzvdTik throws if jz_video is
     * missing, while jzvdStd reads the same id as a nullable.
     */
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var jzvdTik = itemView.findViewById(R.id.jz_video) as JzvdStdTikTok
        var wx_ll = itemView.findViewById(R.id.wx_ll) as LinearLayout?
        var py_ll = itemView.findViewById(R.id.py_ll) as LinearLayout?
        var jzvdStd = itemView.findViewById(R.id.jz_video) as JzvdStdTikTok?
        var back_iv = itemView.findViewById(R.id.back_iv) as ImageView?
        var zan_iv = itemView.findViewById(R.id.zan_iv) as ImageView?
        var share_iv = itemView.findViewById(R.id.share_iv) as ImageView?
        var user_iv = itemView.findViewById(R.id.user_iv) as ImageView?
        var username_tv = itemView.findViewById(R.id.username_tv) as TextView?
        var usertitle_tv = itemView.findViewById(R.id.usertitle_tv) as TextView?
        var zan_num_tv = itemView.findViewById(R.id.zan_num_tv) as TextView?
        var price_tv_dia = itemView.findViewById(R.id.price_tv_dia) as TextView?
        var zan_price_tv = itemView.findViewById(R.id.zan_price_tv) as TextView?
        var dialog_ll = itemView.findViewById(R.id.dialog1_ll) as LinearLayout?
        var close_iv = itemView.findViewById(R.id.close_iv) as ImageView?
        var wx_ll_dialog = itemView.findViewById(R.id.wx_ll_dialog) as LinearLayout?
        var up_iv = itemView.findViewById(R.id.up_iv) as ImageView?
        var fengmian_iv = itemView.findViewById(R.id.fengmian_iv) as ImageView?
    }
}
fun playObjectAnimation(view: View) {
    // Scales the view from 1.0 to 1.2 in both directions around its centre.
    val animation = ScaleAnimation(1.0f, 1.20f, 1.0f, 1.20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    // One cycle takes 1500 ms, and the animation repeats until it is cleared.
    animation.duration = 1500
    animation.repeatCount = Animation.INFINITE
    view.startAnimation(animation)
}
fun playObjectAnimationup(view: View) {
    // Moves the view 120 px upward from its own position, in absolute pixels, over 2000 ms,
    // looping forever.
    val animation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -120f)
    animation.duration = 2000
    animation.repeatCount = Animation.INFINITE
    animation.fillBefore = true  //动画结束位置变为初始位置
    view.startAnimation(animation)
}
