/*
 * Full-screen overlay added to an activity's decor view. It fills itself with a translucent mask,
 * clears a circle, oval or rectangle over a target view, and places a hint view beside that hole.
 * Builder collects target, hint, direction, shape and callback, and create copies them onto a new
 * GuideView. show measures the target against the decor view and attaches the overlay; any tap
 * removes it and then runs the callback. When the target is not attached or has no size, no hole
 * is cut and the hint is centered.
 */
package com.jalvinor.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 引导蒙层：盖在界面上，镂空目标控件，在其旁边显示提示控件，点击后移除
 */
class GuideView private constructor(context: Context) : FrameLayout(context) {

    private var targetView: View? = null
    private var hintView: View? = null
    private var direction = BOTTOM
    private var form = FORM_CIRCLE
    private var onClick: (() -> Unit)? = null
    private val hole = RectF()
    /**
     * Set by locateTarget and read by both hint placement and onDraw, so it must be computed
     * before the view is added.
     */
    private var hasHole = false
    /**
     * Shapes drawn with CLEAR become transparent, punching the hole through the mask.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        setWillNotDraw(false)
        // A software layer gives the view its own bitmap, so CLEAR erases only the mask and the UI
        // underneath shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setOnClickListener {
            hide()
            onClick?.invoke()
        }
    }

    fun show() {
        // An overlay that is already attached is not added a second time.
        if (parent != null) return
        // The context must be an Activity; the overlay covers that activity's decor view.
        val decor = (context as Activity).window.decorView as ViewGroup
        locateTarget(decor)
        val hint = hintView
        if (hint != null) {
            (hint.parent as? ViewGroup)?.removeView(hint)
            addView(hint, hintParams(decor.width, decor.height))
        }
        decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun locateTarget(decor: View) {
        val target = targetView
        // No hole unless the target is attached to a window and has a non-zero size; otherwise its
        // screen location is not usable.
        hasHole = target != null && target.windowToken != null && target.width > 0 && target.height > 0
        if (!hasHole) return
        val decorLoc = IntArray(2)
        val targetLoc = IntArray(2)
        decor.getLocationOnScreen(decorLoc)
        target!!.getLocationOnScreen(targetLoc)
        // Subtracting the two screen locations gives the target's offset inside the decor view: a
        // target at (100, 300) with the decor at (0, 24) gives a hole starting at (100, 276).
        val left = (targetLoc[0] - decorLoc[0]).toFloat()
        val top = (targetLoc[1] - decorLoc[1]).toFloat()
        hole.set(left, top, left + target.width, top + target.height)
    }

    private fun hintParams(width: Int, height: Int): LayoutParams {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        if (!hasHole) {
            lp.gravity = Gravity.CENTER
            return lp
        }
        // For circles the hint must clear the radius, which reaches PADDING beyond the larger
        // half-side; other shapes use half the hole's size.
        val radius = if (form == FORM_CIRCLE) holeRadius() else 0f
        when (direction) {
            LEFT -> {
                lp.gravity = Gravity.TOP or Gravity.END
                // LEFT anchors the hint's right edge to the hole's left side. With width 1080,
                // center x 540 and half-width 100, rightMargin = 1080 - 540 + 100 = 640, which
                // puts the hint's edge at x 440. Negative results are clamped to 0.
                lp.rightMargin = (width - hole.centerX() + maxOf(radius, hole.width() / 2)).toInt().coerceAtLeast(0)
                lp.topMargin = hole.top.toInt()
            }
            TOP -> {
                lp.gravity = Gravity.BOTTOM or Gravity.START
                // TOP works the same way vertically: the bottom margin is measured up from the
                // screen bottom to the hole's top edge.
                lp.bottomMargin = (height - hole.centerY() + maxOf(radius, hole.height() / 2)).toInt().coerceAtLeast(0)
                lp.leftMargin = hole.left.toInt()
            }
            RIGHT -> {
                lp.gravity = Gravity.TOP or Gravity.START
                // RIGHT starts the hint just past the hole's right edge, aligned with the hole's
                // top.
                lp.leftMargin = (hole.centerX() + maxOf(radius, hole.width() / 2)).toInt()
                lp.topMargin = hole.top.toInt()
            }
            else -> {
                // BOTTOM and any unknown direction place the hint below the hole, aligned with its
                // left edge.
                lp.gravity = Gravity.TOP or Gravity.START
                lp.topMargin = (hole.centerY() + maxOf(radius, hole.height() / 2)).toInt()
                lp.leftMargin = hole.left.toInt()
            }
        }
        return lp
    }

    /**
     * Half the larger side plus PADDING, so the circle encloses the whole target: a 200 by 80
     * target gives 100 + 10 = 110.
     */
    private fun holeRadius(): Float = Math.max(hole.width(), hole.height()) / 2 + PADDING

    override fun onDraw(canvas: Canvas) {
        // The mask is drawn first, and the hole shape is then cleared out of it.
        canvas.drawColor(MASK_COLOR)
        if (!hasHole) return
        // Any form other than circle or ellipse, including FORM_RECTANGLE, clears the exact target
        // rectangle.
        when (form) {
            FORM_CIRCLE -> canvas.drawCircle(hole.centerX(), hole.centerY(), holeRadius(), clearPaint)
            FORM_ELLIPSE -> canvas.drawOval(hole, clearPaint)
            else -> canvas.drawRect(hole, clearPaint)
        }
    }

    class Builder(private val context: Context) {
        private var targetView: View? = null
        private var hintView: View? = null
        private var direction = BOTTOM
        private var form = FORM_CIRCLE
        private var onClick: (() -> Unit)? = null

        fun setTargetView(view: View): Builder = apply { targetView = view }
        fun setHintView(view: View): Builder = apply { hintView = view }
        fun setHintViewDirection(direction: Int): Builder = apply { this.direction = direction }
        fun setmForm(form: Int): Builder = apply { this.form = form }
        fun setOnClickListener(listener: () -> Unit): Builder = apply { onClick = listener }

        /**
         * Each call builds a fresh GuideView, so one builder can produce several overlays.
         */
        fun create(): GuideView {
            val guideView = GuideView(context)
            guideView.targetView = targetView
            guideView.hintView = hintView
            guideView.direction = direction
            guideView.form = form
            guideView.onClick = onClick
            return guideView
        }
    }

    companion object {
        //提示控件相对目标的方向
        const val LEFT = 10
        const val TOP = 20
        const val RIGHT = 30
        const val BOTTOM = 40
        //镂空形状
        const val FORM_CIRCLE = 1
        const val FORM_RECTANGLE = 2
        const val FORM_ELLIPSE = 3
        private const val PADDING = 10f
        /**
         * Black with alpha 0xB3, about 70 percent opaque.
         */
        private val MASK_COLOR = Color.parseColor("#B3000000")
    }
}
