/*
 * Builds QR code bitmaps with ZXing: the bit matrix from QRCodeWriter becomes black and white
 * pixels. addLogo then draws a square logo over the centre of a mutable copy, leaving the source
 * bitmap untouched. Empty content or an encoding error yields null, and a null logo returns the
 * source unchanged.
 */
package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.jalvinor.utils.log.LogUtlis

object QRCodeUtil {

    /** content 的二维码位图（黑码白底），内容为空或编码失败返回 null */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty()) return null
        return try {
            // Level H tolerates the most damaged modules, which leaves room for the logo that
            // addLogo draws over the centre. MARGIN 1 keeps the quiet zone one module wide.
            val hints = mapOf(
                    EncodeHintType.CHARACTER_SET to "utf-8",
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Row-major layout: pixel (x, y) goes to y * width + x, matching setPixels
                    // with stride width.
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: WriterException) {
            LogUtlis.e(e)
            null
        }
    }

    /** 在二维码中央画上 logo（边长为二维码宽度的 1/5） */
    fun addLogo(src: Bitmap, logo: Bitmap?): Bitmap? {
        if (logo == null) return src
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        // For a 500 px square code, the logo is 100 px and is drawn scaled into (200, 200) to
        // (300, 300).
        val size = src.width / 5
        val left = (src.width - size) / 2
        val top = (src.height - size) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        return result
    }
}
