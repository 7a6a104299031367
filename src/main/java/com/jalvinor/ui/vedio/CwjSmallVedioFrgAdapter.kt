/*
 * Binds each ArticleBean to a short-video grid card with title, per-read price, cover, circular
 * avatar and, when tag is 1, a delete icon. Every 11th position gets a tall cover, and taps on
 * rootLayout are passed to the hosting fragment as child clicks. The delete icon opens a bottom
 * sheet whose confirm button calls the delete API, removes the matching item on success and posts
 * LoginStatusBean(101) on RxBus.
 */
package com.jalvinor.ui.vedio

import android.annotation.SuppressLint
import android.net.Uri
import android.support.design.widget.BottomSheetDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CwjSmallVedioFrgAdapter(tag: Int) : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_small_vedio_layout) {
    /**
     * 1 shows the delete icon on every card, any other value hides it; set from the constructor
     * argument in init.
     */
    var tag: Int = 0

    /**
     * Builds a Fresco controller that decodes the image resized to 200 by 140, auto-plays animated
     * images and retries loading on tap.
     */
    fun getLisPicController(photoUrl: String?): DraweeController? {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoUrl))
                .setResizeOptions(ResizeOptions(200, 140)).build()
        return Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(true).setTapToRetryEnabled(true).build()
    }

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper.setText(R.id.titleView,"分享赚钱")
        helper.setText(R.id.title_tv, item.title)
        // A price whose string form is exactly "0.0" falls back to GlobalConfig.articlePrice; e.g.
        // 0.5 shows "0.5/阅读".
        if (item.money_view_user.toString()=="0.0"){
            helper.setText(R.id.price_tv, "${GlobalConfig.articlePrice}/阅读")
        }else{
            helper.setText(R.id.price_tv, "${item.money_view_user}/阅读")
        }


        val display_image_imageView = helper.getView<SimpleDraweeView>(R.id.coverPictureView)
        val delete_iv = helper.getView<ImageView>(R.id.video_del_iv)
        if (tag == 1){
            delete_iv.visibility = View.VISIBLE
        }else{
            delete_iv.visibility = View.GONE
        }
        //瀑布流效果，每11个生成一个长图
        if (helper.layoutPosition%11==0){
            // Positions 0, 11, 22 and so on get a 600-pixel cover; the others go back to 220dp,
            // e.g. 440 pixels at density 2.0, because a recycled holder would otherwise keep the
            // 600-pixel height.
            var layoutParams = display_image_imageView.layoutParams
            layoutParams.height = 600
            display_image_imageView.layoutParams = layoutParams
            var uri = Uri.parse(item.share_picture.toString())
            display_image_imageView.setImageURI(uri)
        }else{
            display_image_imageView.layoutParams.height = (220 * mContext.resources.displayMetrics.density).toInt() //复用的条目恢复布局里的220dp
            var uri = Uri.parse(item.share_picture.toString())
            display_image_imageView.setImageURI(uri)
        }

        // Set on every bind so a recycled icon deletes the item currently bound.
        delete_iv.setOnClickListener { v: View? ->
            showDeletDialog(item.article_id, item.artice_type_del)

        }

        Log.e("下标：","${helper.layoutPosition}")
        Log.e("下标111：","${helper.layoutPosition%9}")
        GlideUtils.loadCircleImage(mContext, item.cover_picture, helper.getView<ImageView>(R.id.video_user_img))
        // Registers rootLayout as a child click so the fragment's setOnItemChildClickListener
        // receives the tap with its position.
        helper.addOnClickListener(R.id.rootLayout)
    }


    /**
     * 7.1、删除弹出框
     */
    fun showDeletDialog(articleid: Int, type: Int) {
        try {
            val dialog = BottomSheetDialog(mContext)
            @SuppressLint("InflateParams") val view = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            dialog.setContentView(view)
            val cancleView = view.findViewById<TextView>(R.id.cancleView)
            cancleView.setOnClickListener { v: View? -> dialog.cancel() }

            val deleteView = view.findViewById<TextView>(R.id.deleteView)
            // The dialog closes as soon as the request is sent; the result arrives later on the
            // main thread and is reported by toast.
            deleteView.setOnClickListener { v: View? ->
                ApiManager.contribute_del(articleid).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseModle>() {
                            override fun onSuccess(o: BaseModle) {
                                Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show()
                                // The item is found by article_id when the reply arrives rather
                                // than by its earlier position, and removed only if still present,
                                // since the list may have changed during the request.
                                val index = data.indexOfFirst { it.article_id == articleid }
                                if (index >= 0) remove(index)
                                RxBus.post(LoginStatusBean(101))
                            }

                            override fun onError(errorType: Int, msg: String?) {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                dialog.cancel()
            }

            dialog.show()
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is logged and swallowed.
            LogUtlis.e(e)
        }
    }

    init {
        this.tag = tag
    }

    var testpa = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1600078044715&di=2a68b494afaec5c8c6049ed0215335a1&imgtype=0&src=http%3A%2F%2Fimg1.imgtn.bdimg.com%2Fit%2Fu%3D2913287666%2C2010318971%26fm%3D214%26gp%3D0.jpg"
}
