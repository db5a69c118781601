package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.caldazo.walkr.theme.ThemeManager

/**
 * A radio button drawn as a ring, filled with a dot when checked, in the theme colour; a group
 * unchecks the others itself.
 */
class RadioView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeManager.ThemeChangeListener {
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var checked = false

    init {
        updateColors()
        ThemeManager.getInstance().registerListener(this)
    }

    fun setCheck(check: Boolean) {
        checked = check
        updateColors()
    }

    private fun updateColors() {
        val theme = ThemeManager.getInstance()
        ringPaint.color = if (checked) theme.getColor(2) else theme.getColor(7)
        dotPaint.color = theme.getColor(2)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        ringPaint.strokeWidth = size / 10f
        canvas.drawCircle(cx, cy, size / 2f - ringPaint.strokeWidth / 2f, ringPaint)
        if (checked) {
            canvas.drawCircle(cx, cy, size / 4f, dotPaint)
        }
    }

    override fun onThemeChanged(key: String?) {
        updateColors()
        super.onThemeChanged(key)
    }
}
