/*
 * A RelativeLayout whose children sit on a ThemeShape background. The radius, colour mode and
 * fixed colour setters forward to that shape, and the theme callback refills it.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout on a rounded rect filled with its colour mode (1, the foreground colour, by
 * default) or a fixed colour.
 */
open class ThemeRectRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    ThemeManager.ThemeChangeListener {
    /**
     * It starts from ThemeAttrs.defaultRadius rather than zero, unlike the other shape views.
     */
    private val themeAttrs = ThemeAttrs(context, attrs, 1, ThemeAttrs.defaultRadius(context))
    private val shape = ThemeShape(themeAttrs)

    init {
        background = shape
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * The corner radius in pixels.
     */
    fun setRadius(radius: Int) {
        // Stored in both places: the attrs keep the value and the shape applies it at once.
        themeAttrs.cornerRadius = radius.toFloat()
        shape.cornerRadius = radius.toFloat()
    }

    fun setColorMode(mode: Int) = shape.setColorMode(mode)

    fun setFixedColor(color: Int) = shape.setFixedColor(color)

    override fun onThemeChanged(key: String?) {
        shape.applyThemeColor()
        super.onThemeChanged(key)
    }
}
