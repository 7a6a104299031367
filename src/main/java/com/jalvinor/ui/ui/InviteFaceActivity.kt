/*
 * Renders an invite poster from two intent extras set by newInstance: an explanation text and a
 * URL drawn as a QR code. Saving draws the poster layout, as it is shown on screen, into a bitmap
 * and hands it to ImageUtils.saveImageToGallery.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil

/**
 * 邀请海报：邀请说明 + 邀请链接的二维码，可保存到相册
 */
class InviteFaceActivity : BaseActivity<Void>() {

    override fun initContentView(): Int = R.layout.activity_invite_face

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.posterSaveView).setOnClickListener { savePoster() }
    }

    override fun initData() {
        // A missing explanation shows as empty text.
        findViewById<TextView>(R.id.posterExplainView).text = intent.getStringExtra("EXPLAIN") ?: ""
        // Without a URL the QR image is left unset.
        val url = intent.getStringExtra("URL") ?: return
        // The QR bitmap is requested at 480 by 480 pixels.
        findViewById<ImageView>(R.id.posterQrView).setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, 480, 480))
    }

    private fun savePoster() {
        val poster = findViewById<View>(R.id.posterLayout)
        // Uses the laid-out size of the poster; createBitmap throws if the width or height is
        // zero.
        val bitmap = Bitmap.createBitmap(poster.width, poster.height, Bitmap.Config.ARGB_8888)
        poster.draw(Canvas(bitmap))
        ImageUtils.saveImageToGallery(this, bitmap)
    }

    companion object {
        /**
         * explain may be null; initData then shows an empty string.
         */
        fun newInstance(activity: Activity, url: String, explain: String?) {
            val intent = Intent(activity, InviteFaceActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("EXPLAIN", explain)
            activity.startActivity(intent)
        }
    }
}
