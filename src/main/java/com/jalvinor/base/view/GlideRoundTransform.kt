/*
 * Glide bitmap transformation that center-crops to the target size, then rounds the corners with a
 * radius converted from dp to pixels using the system display density. The cache key, equals and
 * hashCode all depend on ID and the pixel radius, so instances with equal radii share cached
 * results.
 */
package com.jalvinor.base.view

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆角：居中裁剪后切 dp 圆角
 */
class GlideRoundTransform(dp: Int) : BitmapTransformation() {

    /**
     * For example, 4 dp at density 3.0 gives 12 px; toInt drops fractions, so 3 dp at 1.5 gives 4
     * px.
     */
    private val radius = (Resources.getSystem().displayMetrics.density * dp).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius).toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() + radius

    companion object {
        private const val ID = "com.jalvinor.base.view.GlideRoundTransform"
    }
}
