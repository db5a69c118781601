/*
 * Gives a RelativeLayout an oval ThemeShape background whose colour comes from ThemeAttrs and is
 * reapplied whenever the theme manager reports a change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout on a circle filled with its colour mode (1 by default) or a fixed colour.
 */
open class ThemeCircleLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    ThemeManager.ThemeChangeListener {
    /**
     * The radius is 0 because an oval shape has no corners to round.
     */
    private val themeAttrs = ThemeAttrs(context, attrs, 1, 0f)
    private val shape = ThemeShape(themeAttrs)

    init {
        shape.shape = GradientDrawable.OVAL
        background = shape
        ThemeManager.getInstance().registerListener(this)
    }

    fun setColorMode(mode: Int) = shape.setColorMode(mode)

    override fun onThemeChanged(key: String?) {
        shape.applyThemeColor()
        super.onThemeChanged(key)
    }
}
