/*
 * A single shared instance shows guide images in a full-screen translucent dialog. Each tap
 * advances index through the three drawables, and the tap after the last one closes the dialog.
 * The instance holds at most one dialog and clears its reference when that dialog is dismissed.
 */
package com.jalvinor.ui.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.jalvinor.ui.R

/**
 * 新手引导图：全屏依次显示 a1…a3，点击切到下一张，最后一张后关闭
 */
class GuideUtil private constructor() {

    private val images = intArrayOf(R.drawable.a1, R.drawable.a2, R.drawable.a3)
    private var dialog: Dialog? = null
    /**
     * Position in images of the picture on screen; the next tap shows images[index + 1].
     */
    private var index = 0

    /**
     * imageRes is shown first and index says where in images to continue. For example, index 1
     * makes the first tap show a3 and the second tap close the dialog.
     */
    fun initGuide(activity: Activity, imageRes: Int, index: Int) {
        if (activity.isFinishing) return
        // Any earlier dialog is closed before a new one replaces it.
        dialog?.dismiss()
        this.index = index
        val view = View.inflate(activity, R.layout.layout_guide_util, null)
        val imageView = view.findViewById<ImageView>(R.id.guideImageView)
        imageView.setImageResource(imageRes)
        val d = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        d.setContentView(view)
        d.setCancelable(true)
        // Clears the field only if it still points at this dialog, so dismissing an older dialog
        // cannot drop a newer one.
        d.setOnDismissListener { if (dialog === d) dialog = null }
        view.setOnClickListener {
            this.index++
            if (this.index < images.size) {
                imageView.setImageResource(images[this.index])
            } else {
                d.dismiss()
            }
        }
        dialog = d
        d.show()
    }

    /** 所在页面销毁时关闭，单例不再持有它的窗口 */
    fun dismiss() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Created eagerly; its state carries over between activities that use it.
         */
        private val sInstance = GuideUtil()

        fun getInstance(): GuideUtil = sInstance
    }
}
