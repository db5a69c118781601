package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout on a rounded rect filled with its colour mode (1, the foreground colour, by
 * default) or a fixed colour.
 */
open class ThemeRectRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 1, ThemeAttrs.defaultRadius(context))
    private val shape = GradientDrawable()

    init {
        shape.cornerRadius = themeAttrs.cornerRadius
        background = shape
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * The corner radius in pixels.
     */
    fun setRadius(radius: Int) {
        themeAttrs.cornerRadius = radius.toFloat()
        shape.cornerRadius = radius.toFloat()
    }

    fun setColorMode(mode: Int) {
        themeAttrs.colorMode = mode
        themeAttrs.fixedColor = null
        applyThemeColor()
    }

    fun setFixedColor(color: Int) {
        themeAttrs.fixedColor = color
        applyThemeColor()
    }

    private fun applyThemeColor() {
        shape.setColor(themeAttrs.color() ?: 0)
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
