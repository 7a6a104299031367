/*
 * Shows a QR code or image for binding, plus a hint containing the stored login password, and lets
 * the user share, copy or save it. initData reads the content and URL extras set by newInstance.
 * When GlobalConfig.wc_bind is 1 it draws a QR code of the URL with the app logo; otherwise it
 * loads the URL as an image through GlideUtils. A long press on wcLogoView opens a bottom sheet
 * whose actions reuse mBitmap. If mBitmap is empty they fall back to a snapshot of the view, which
 * is then kept for later actions.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.presenter.constract.BindWcContract
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.log.LogUtlis

class BindWcActivity : BaseActivity<BindWcContract.BindWcPresenter>(), BindWcContract.BindWcView {

    /**
     * Holds the generated QR bitmap, or the view snapshot made on the first share or save; it
     * stays null until one of those exists.
     */
    private var mBitmap: Bitmap? = null
    private var mUrl = ""

    override fun initContentView(): Int = R.layout.activity_bind_wc


    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            initToorBar(this)
        }
        findViewById<ImageView>(R.id.wcLogoView).setOnLongClickListener {
            showSavaImageDialog()
            // Returning false leaves the long press unconsumed.
            return@setOnLongClickListener false
        }
    }

    override fun initPresenter(): BindWcContract.BindWcPresenter? {
        return BindWcContract.BindWcPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Literal backslash-n sequences in the extra become real line breaks; a missing extra
        // leaves the text null.
        findViewById<TextView>(R.id.bindWcMsgView).text = intent.getStringExtra("content")?.replace("\\n", "\n")
        val password = LoginSharedPreference.loginPassword
        findViewById<TextView>(R.id.hintMsgView).text =
                "温馨提示：您平台账号的密码为$password(点击复制密码) \n（绑定微信时填平台账号密码)"
        findViewById<TextView>(R.id.hintMsgView).setOnClickListener {
            WCHelper.copyAnnOpenWechat("密码", password, this)
        }
        mUrl = intent.getStringExtra("URL") ?: ""
        if (GlobalConfig.wc_bind == 1) {
            mBitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480)
            // If QR generation returned null, initData stops here and the image view stays empty;
            // a null result from addLogo is caught on the next line.
            mBitmap = QRCodeUtil.addLogo(mBitmap ?: return, BitmapFactory.decodeResource(resources, GlobalConfig.AppLogoID))
            if (mBitmap == null) return
            findViewById<ImageView>(R.id.wcLogoView).setImageBitmap(mBitmap)
        } else {
            GlideUtils.loadImage(this, mUrl, findViewById<ImageView>(R.id.wcLogoView))
        }
    }


    //把图片控件绘制成位图
    private fun saveBitmapFromView(): Bitmap {
        // Uses the view's current laid-out size, so the snapshot matches what is on screen.
        val bitmap = Bitmap.createBitmap(findViewById<ImageView>(R.id.wcLogoView).width, findViewById<ImageView>(R.id.wcLogoView).height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        findViewById<ImageView>(R.id.wcLogoView).draw(canvas)
        return bitmap
    }

    private fun showSavaImageDialog() {
        try {
            val sheetDialog = BottomSheetDialog(this)
            val rootView = View.inflate(this, R.layout.dialog_save_image, null)
            sheetDialog.setContentView(rootView)
            rootView.findViewById<TextView>(R.id.cancleView).setOnClickListener { sheetDialog.cancel() }
            rootView.findViewById<TextView>(R.id.sendWcView).setOnClickListener {
                sheetDialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                if (mBitmap != null)
                    // Saves under a fixed file name and shares only when saveImageToFile returns a
                    // non-null result.
                    ImageUtils.saveImageToFile(this, mBitmap!!, "bind_wc.jpg")?.let { WcShareUtils.shareImages(this, it) }
            }
            rootView.findViewById<TextView>(R.id.copyView).setOnClickListener {
                WCHelper.copyAnnOpenWechat("链接", mUrl, this)
                sheetDialog.cancel()
            }
            rootView.findViewById<TextView>(R.id.saveView).setOnClickListener {
                sheetDialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                if (mBitmap != null)
                    ImageUtils.saveImageToGallery(this, mBitmap!!)
            }
            sheetDialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }

    }


    companion object {
        fun newInstance(activity: Activity, url: String?, content: String?) {
            val intent = Intent(activity, BindWcActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("content", content)
            activity.startActivity(intent)
        }
    }


}
