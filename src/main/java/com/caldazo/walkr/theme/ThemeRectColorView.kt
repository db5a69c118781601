/*
 * A view whose background is a ThemeShape built from its ThemeAttrs. Corner radii and a fixed
 * colour are pushed straight into that shape, and theme callbacks make the shape recolour itself.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A plain rounded rect filled with its colour mode (2, the theme colour, by default) or a fixed
 * colour; each corner can have its own radius.
 */
open class ThemeRectColorView(context: Context?, attrs: AttributeSet?) : View(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 2, 0f)
    private val shape = ThemeShape(themeAttrs)

    init {
        background = shape
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * Corner radii in pixels, clockwise from the top left.
     */
    fun setCorners(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        // GradientDrawable takes eight values, an x and a y radius per corner, so each corner's
        // value appears twice; setCorners(8, 8, 0, 0) rounds only the top.
        shape.cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(),
            topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(),
            bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    fun setFixedColor(color: Int) = shape.setFixedColor(color)

    override fun onThemeChanged(key: String?) {
        shape.applyThemeColor()
        super.onThemeChanged(key)
    }
}
