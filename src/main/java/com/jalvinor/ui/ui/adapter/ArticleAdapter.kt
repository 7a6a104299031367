/*
 * Shows a mixed list of articles in two row layouts, text and video, chosen by each ArticleBean's
 * item type. convert fills the shared title and badge, then the cover, view count and activity
 * label for that type, and attaches click, long-click and share handlers. A long press on a text
 * row that carries a delete code opens a bottom sheet from showDeletDialog. Its delete listener
 * removes an item from this adapter and redraws the list.
 */
package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.vedio.SmallVedioActivity
import com.jalvinor.utils.log.LogUtlis

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {

    /**
     * Each type constant must be paired with a layout here before rows of that type can be bound.
     */
    init {
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_article_vedio_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {

        helper.setText(R.id.titleView, item.getTitle())
        helper.getView<View>(R.id.highPiceView).visibility = if (TextUtils.isEmpty(item.getTitle_end())) View.GONE else View.VISIBLE
        val mType = helper.getItemViewType()
        if (mType == ArticleBean.ARTICLE_TEXT) {
            val mActiveTextView = helper.getView<TextView>(R.id.activeTextView)
            mActiveTextView.visibility = if (item.getActiveType()) View.VISIBLE else View.GONE
            helper.setText(R.id.activeTextView, item.getActiveMoney())
                    .setText(R.id.readTextView, "${item.getView_count()?.plus(item.getFake_view_max()!!)}条播放")
            GlideUtils.loadRoundImage(mContext, item.getCover_picture(), helper.getView(R.id.coverPictureView), 2)
            val activeTextView = helper.getView<TextView>(R.id.activeTextView)
            // This later check decides the label's final visibility: high-price articles use
            // g_type, all others use a_type, and a value of 0 hides the label.
            if (item.getCategory_id() == ArticleBean.highPrice_TYPE) {
                activeTextView.visibility = if (item.getG_type() == 0) View.GONE else View.VISIBLE
            } else {
                activeTextView.visibility = if (item.getA_type() == 0) View.GONE else View.VISIBLE
            }
            // Listeners are set again on every bind because view holders are reused, so each one
            // must capture the item currently shown.
            helper.getView<View>(R.id.rootLayout).setOnLongClickListener {
                if (item.getArtice_type_del() >= 100) {
                    showDeletDialog(item.getArticle_id(), item.getArtice_type_del())
                }
                // Returning false leaves the long press unconsumed, so the ordinary click can
                // still open the article afterwards.
                false
            }

        } else if (mType == ArticleBean.ARTICLE_VEDIO) {
            if (item.getCover_picture() != null)
                GlideUtils.loadImage(mContext, item.getCover_picture(), helper.getView(R.id.coverPictureView))
            helper.setText(R.id.readTextView, "${item.getView_count()?.plus(item.getFake_view_max()!!)}条观看")

        }
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            // Video rows open the small-video screen with 1 as its first argument, and text rows
            // open the detail screen with an empty money value.
            if (mType == ArticleBean.ARTICLE_VEDIO) SmallVedioActivity.newInstant(mContext, 1, item.getArticle_id(), item.getCover_picture(), item.getTitle())
            else ArticleDetailActivity.newInstance(mContext, item.getArticle_id(), "", item.getCover_picture())
        }
        helper.getView<View>(R.id.shareView).setOnClickListener {
            // If the helper instance is null, the tap does nothing.
            ArticleShareHelper.instance?.shareArticle(item.getArticle_id(), mContext)
        }
    }

    /**
     * 删除弹出框
     */
    fun showDeletDialog(articleid: Int, type: Int) {
        // Any failure while building or showing the sheet is logged instead of thrown.
        try {
            val mBottomSheetDialog = BottomSheetDialog(mContext)
            val sheetView = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            mBottomSheetDialog.setContentView(sheetView)

            val cancleView = sheetView.findViewById<TextView>(R.id.cancleView)

            cancleView.setOnClickListener(CancelClickListener(mBottomSheetDialog))
            val deleteView = sheetView.findViewById<TextView>(R.id.deleteView)
            deleteView.setOnClickListener(DeleteClickListener(this, type, articleid, mBottomSheetDialog))
            mBottomSheetDialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    private class CancelClickListener(private val mBottomSheetDialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            mBottomSheetDialog.dismiss()
        }
    }

    private class DeleteClickListener(
            private val viewModle: ArticleAdapter,
            private val code: Int,
            private val id: Int,
            private val mBottomSheetDialog: BottomSheetDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            mBottomSheetDialog.dismiss()
            // The stored code minus 100 is used as the list position, so a code of 103 removes the
            // item at position 3.
            viewModle.remove(code - 100)
            viewModle.notifyDataSetChanged()
        }
    }
}
