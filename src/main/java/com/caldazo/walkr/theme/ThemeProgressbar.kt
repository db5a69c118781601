/*
 * Draws a rounded progress bar whose track and fill colours come from ThemeManager and are
 * refreshed on each theme callback. setProgress clamps the value and either jumps to it or
 * animates shownProgress towards it. onDraw then turns shownProgress into the filled width. The
 * view registers itself as a theme listener while it is being constructed.
 */
package com.caldazo.walkr.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal bar from 0 to 100: the track in the disabled colour (mode 9) and the filled part
 * in its colour mode (2, the theme colour, by default), both with round ends.
 */
open class ThemeProgressbar(context: Context?, attrs: AttributeSet?) : View(context, attrs),
    ThemeManager.ThemeChangeListener {
    /**
     * Colour mode 2 and no corner radius; when color() gives null, applyThemeColor falls back to
     * the theme colour.
     */
    private val themeAttrs = ThemeAttrs(context, attrs, 2, 0f)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    /**
     * The drawn progress, 0..100; it runs towards the set progress while animating.
     */
    private var shownProgress = 0f

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * Sets the progress, clamped to 0..100. With [animate] the bar moves there over 300 ms.
     */
    @JvmOverloads
    fun setProgress(progress: Long, animate: Boolean = false) {
        // For example, 150 becomes 100 and -5 becomes 0; the Long is converted only after
        // clamping.
        val target = progress.coerceIn(0L, 100L).toFloat()
        // Cancelling first stops an older animation from overwriting shownProgress after this
        // call. A new animation starts from wherever the bar is now, so rapid calls glide instead
        // of jumping.
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(shownProgress, target).apply {
                duration = 300
                addUpdateListener {
                    shownProgress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            shownProgress = target
            invalidate()
        }
    }

    private fun applyThemeColor() {
        trackPaint.color = ThemeManager.getInstance().getColor(9)
        progressPaint.color = themeAttrs.color() ?: ThemeManager.getInstance().getColor(2)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // Half the content height, so both ends are full semicircles.
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Skipped at zero so no sliver is drawn; at 40, with content from 0 to 200 px, the fill
        // ends at 80.
        if (shownProgress > 0) {
            // Reuses the track rect with only the right edge moved, so the fill shares the track's
            // top, bottom and left.
            rect.right = left + (right - left) * shownProgress / 100f
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        // The base call still runs, so the dark-mode and colour callbacks reach subclasses.
        super.onThemeChanged(key)
    }
}
