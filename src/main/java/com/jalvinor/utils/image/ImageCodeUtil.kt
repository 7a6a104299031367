/*
 * Draws a random four-character captcha on a light grey 200×80 bitmap, with skewed, coloured
 * glyphs and noise lines, and keeps its text in code. One shared instance holds that text, so each
 * createBitmap call replaces the code shown by the previous bitmap.
 */
package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * 图形验证码：createBitmap 画出随机字符，code 为最近一次的验证码
 */
class ImageCodeUtil private constructor() {

    var code: String = ""
        private set

    private val random = Random()

    fun createBitmap(): Bitmap {
        code = (1..CODE_LENGTH).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(238, 238, 238))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = FONT_SIZE
        for (i in code.indices) {
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            paint.textSkewX = (random.nextInt(11) - 5) / 10f
            // Splits the 184 px after the left padding into four slots, plus 0..7 px of jitter:
            // for i = 2, 16 + 368 / 4 = 108, so x lands in 108..115.
            val x = PADDING_LEFT + i * (WIDTH - PADDING_LEFT) / CODE_LENGTH + random.nextInt(8)
            // The baseline is 40 + 16.67 plus a shift of -6..5, so roughly 50.7 to 61.7 px.
            val y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(12) - 6
            canvas.drawText(code[i].toString(), x.toFloat(), y, paint)
        }
        paint.strokeWidth = 2f
        for (i in 0 until LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        return bitmap
    }

    /**
     * Each channel is 0..179, so every colour is darker than the 238 grey background.
     */
    private fun randomColor(): Int = Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180))

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
        private const val CODE_LENGTH = 4
        private const val WIDTH = 200
        private const val HEIGHT = 80
        private const val FONT_SIZE = 50f
        private const val PADDING_LEFT = 16
        private const val LINE_COUNT = 4

        private val sInstance = ImageCodeUtil()

        fun getInstance(): ImageCodeUtil = sInstance
    }
}
