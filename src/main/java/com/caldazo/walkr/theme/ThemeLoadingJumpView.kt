/*
 * Animates three dots while loading. startLoading runs an endless 900 ms linear animator whose
 * updates store phase and redraw, and onDraw turns phase into each dot's height. stopLoading, also
 * called when the view leaves the window, cancels the animator and sets the dots back down. The
 * dot colour comes from ThemeAttrs and is reapplied on theme changes.
 */
package com.caldazo.walkr.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A loading sign: three dots in its colour mode (2, the theme colour, by default) that jump one
 * after the other while loading.
 */
open class ThemeLoadingJumpView(context: Context?, attrs: AttributeSet?) : View(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 2, 0f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Null while stopped; it is kept so a repeat start can be refused and stopLoading can cancel
     * it.
     */
    private var animator: ValueAnimator? = null

    /**
     * 0..1 through one jump cycle of the three dots.
     */
    private var phase = 0f

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * Starts the jumping; a second call while running does nothing.
     */
    fun startLoading() {
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopLoading() {
        animator?.cancel()
        animator = null
        // Resetting phase to 0 puts every dot on the baseline for the redraw.
        phase = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stopLoading()
        super.onDetachedFromWindow()
    }

    private fun applyThemeColor() {
        // A mode of -1 still gets mode 2 here, because the null from color() falls back to it.
        paint.color = themeAttrs.color() ?: ThemeManager.getInstance().getColor(2)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // Example: 100 × 40 content gives a radius of min(10, 10) = 10 and a jump of 10. The
        // baseline then sits 25 below the content top, and dot centres are 30 apart.
        val radius = minOf(contentWidth / 10f, contentHeight / 4f)
        val jump = contentHeight / 2 - radius
        val baseY = paddingTop + contentHeight / 2 + jump / 2
        for (i in 0 until 3) {
            // Each dot lifts during its own third of the cycle: up and back down as a half sine.
            val local = phase * 3 - i
            // With phase 0.5, local is 1.5, 0.5 and -0.5, so only the middle dot lifts, by the
            // full jump at sin(π/2). Each lift ends at the edge of its dot's third, just as the
            // next dot starts.
            val lift = if (local in 0f..1f) Math.sin(Math.PI * local).toFloat() * jump else 0f
            // i - 1 gives offsets -1, 0 and 1, which keeps the middle dot centred.
            val cx = paddingLeft + contentWidth / 2 + (i - 1) * radius * 3
            canvas.drawCircle(cx, baseY - lift, radius, paint)
        }
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
