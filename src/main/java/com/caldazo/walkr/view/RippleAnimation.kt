package com.caldazo.walkr.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup

/**
 * The theme-switch ripple: a picture of the screen as it was is laid over the window, and a hole
 * growing from the centre of [view] shows the screen in its new colours, until it covers all.
 */
class RippleAnimation(private val view: View) {
    var duration = 500L

    fun start() {
        val root = view.rootView as? ViewGroup ?: return
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))

        val location = IntArray(2)
        view.getLocationInWindow(location)
        val centerX = location[0] + view.width / 2f
        val centerY = location[1] + view.height / 2f
        // The farthest window corner from the centre bounds the radius that uncovers everything.
        val maxRadius = Math.hypot(
            maxOf(centerX, root.width - centerX).toDouble(),
            maxOf(centerY, root.height - centerY).toDouble()
        ).toFloat()

        val overlay = RippleView(root, bitmap, centerX, centerY)
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val animator = ValueAnimator.ofFloat(0f, maxRadius)
        animator.duration = duration
        animator.addUpdateListener {
            overlay.radius = it.animatedValue as Float
            overlay.invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                root.removeView(overlay)
                bitmap.recycle()
            }
        })
        animator.start()
    }

    @SuppressLint("ViewConstructor")
    private class RippleView(root: ViewGroup, private val bitmap: Bitmap, private val centerX: Float, private val centerY: Float) :
        View(root.context) {
        var radius = 0f
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        override fun onDraw(canvas: Canvas) {
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.drawCircle(centerX, centerY, radius, clearPaint)
            canvas.restoreToCount(layer)
        }
    }
}
