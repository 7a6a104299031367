/*
 * Loads images into ImageViews through Glide in several styles: thumbnail-first, circular,
 * rounded-corner, GIF and width-fitted bitmap. Each loader returns without loading on an empty
 * URL. All but the circle loader also return on a null context; the circle loader uses the
 * application context instead. The rounded loader logs any exception under TAG and falls back to
 * its placeholder drawable.
 */
package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.R
import com.jalvinor.base.view.GlideRoundTransform
import com.jalvinor.utils.log.LogUtlis

object GlideUtils {
    fun getTAG(): String {
        return TAG
    }

    private val TAG="UGlide"


    @SuppressLint("CheckResult")
     fun loadImage(context: Context?, url: String, imageView: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (context == null) {
            return
        }
        val reqestOptions = RequestOptions()
            .placeholder(R.drawable.ic_error)
            .error(R.drawable.ic_error)
            .fallback(R.drawable.ic_error)
            .override(50,50)
            .centerCrop()

        // Shows a thumbnail at 0.3 of the target size while the full image loads.
        Glide.with(context)
            .load(url)
            .thumbnail(0.3f)
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val reqestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.mipmap.uh)
            .error(R.mipmap.uh)
            .fallback(R.mipmap.uh)
        // With no caller context, the request follows the application lifecycle rather than any
        // screen's, so it is not cancelled when a screen closes.
        if (context == null) {
            Glide.with(BaseApplication.context).load(url).apply(reqestOptions).into(imageView)
        } else {
            Glide.with(context).load(url).apply(reqestOptions).into(imageView)
        }
    }

    fun loadGif(context: Context?, url: String, imageView: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (context == null) {
            return
        }

        Glide.with(context).asGif().load(url).into(imageView)
    }

    @SuppressLint("CheckResult")
    fun loadRoundImage(context: Context?, url: String?, imageView: ImageView, round: Int) {
        try{
            if (TextUtils.isEmpty(url)) {
                return
            }
            if (context == null) {
                return
            }
            val reqestOptions = RequestOptions()
                .transform(GlideRoundTransform(round))
            // These setters change and return the same options object, so chaining them after
            // creation still takes effect.
            reqestOptions.placeholder(R.mipmap.df)
                .error(R.mipmap.df)
                .fallback(R.mipmap.df)
            Glide.with(context).load(url)
                .apply(reqestOptions)
                .into(imageView)

        }catch(e:Exception){
            // A null context raises NullPointerException here, so the fallback load below always
            // gets a non-null context.
            LogUtlis.e(TAG,e)
            if (context == null) {
                throw NullPointerException()
            }
            Glide.with(context).load(R.mipmap.df).into(imageView)
        }

    }



    fun loadImageFitWidth(context: Context?, url: String, imageView: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (context == null) {
            return
        }
        // The SimpleTarget receives the decoded bitmap in onResourceReady instead of binding it to
        // the view, so the view is sized and filled by hand below.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Scale the view height so the bitmap keeps its aspect ratio at the view's width
                    val viewWidth = imageView.width
                    // For example, a view 1080 wide and a 600x400 bitmap give height 1080*400/600
                    // = 720, with integer division truncating. A view not yet laid out has width
                    // 0, so it skips resizing and keeps its current height.
                    if (viewWidth > 0 && resource.width > 0) {
                        imageView.layoutParams?.let { params ->
                            params.height = viewWidth * resource.height / resource.width
                            // Reassigning layoutParams requests a new layout, so the height change
                            // takes effect.
                            imageView.layoutParams = params
                        }
                    }
                    imageView.setImageBitmap(resource)
                }
            })
    }
}
