/*
 * Binds each short-video page: it shows the title, wires the share button to ArticleShareHelper,
 * and fetches the article detail to get the video URL for the player. Every bind starts its own
 * request, and requestByHolder keeps only the newest disposable per holder.
 */
package com.jalvinor.ui.vedio

import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.modle.ArticleDetailModle

class SmallVedioDetailAdapter : BaseQuickAdapter<SmallVedioBean, BaseViewHolder>(R.layout.small_vedio_layout) {
    //每个条目未完成的详情请求，重新绑定或页面销毁时取消
    private val requestByHolder = HashMap<BaseViewHolder, Disposable>()

    override fun convert(helper: BaseViewHolder, item: SmallVedioBean?) {
        var play: SmallVedioPlay = helper.getView(R.id.samllVedioPlay)
        ApiManager.articledetail(item?.vedio_id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleDetailModle>() {
                    override fun onSubscribe(d: Disposable) {
                        // put returns the disposable stored earlier for this holder, and disposing
                        // it stops an older response from setting up the recycled player.
                        requestByHolder.put(helper, d)?.dispose()
                    }

                    override fun onSuccess(o: ArticleDetailModle) {
                        play.setUp(o.data?.frame_url, item.vedio_title)
                        // The position is read when the response arrives, and only the first item
                        // starts by itself. Later pages start from the activity's scroll listener.
                        if(helper.adapterPosition==0) {
                            play.startVideo()
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                    }

                })


        helper.setText(R.id.vedioTitelView, item?.vedio_title)

        helper.getView<View>(R.id.shareImageView).setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(item!!.vedio_id, mContext)
        }

    }

    fun release() = requestByHolder.values.forEach { it.dispose() }
}
