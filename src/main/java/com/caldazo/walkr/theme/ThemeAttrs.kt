/*
 * Reads a view's ThemeView attributes from XML into mutable fields that the owning view may change
 * later. color() then turns those fields into the colour to apply.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import com.caldazo.walkr.R

/**
 * The theme attributes of one view, read once from its XML: colour mode, fixed colour and corner
 * radius. A view made in code (no attrs) gets the defaults.
 */
internal class ThemeAttrs(context: Context?, attrs: AttributeSet?, defMode: Int, defRadius: Float) {
    var colorMode = defMode
    var fixedColor: Int? = null
    var cornerRadius = defRadius

    init {
        // Without both a context and an attribute set there is nothing to read, so the constructor
        // defaults stay.
        if (context != null && attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeView)
            colorMode = a.getInt(R.styleable.ThemeView_themeColorMode, defMode)
            // hasValue separates an explicit colour from an absent one, so even a fully
            // transparent fixed colour is kept.
            if (a.hasValue(R.styleable.ThemeView_themeFixedColor)) {
                fixedColor = a.getColor(R.styleable.ThemeView_themeFixedColor, 0)
            }
            cornerRadius = a.getDimension(R.styleable.ThemeView_themeCornerRadius, defRadius)
            // The typed array is recycled once every value has been read, as the platform
            // requires.
            a.recycle()
        }
    }

    /**
     * The fixed colour if one is set, else the theme's colour for the mode; null for mode -1
     * (the view keeps its own colour).
     */
    fun color(): Int? = fixedColor ?: if (colorMode >= 0) ThemeManager.getInstance().getColor(colorMode) else null

    companion object {
        /**
         * Falls back to 0 without a context.
         */
        fun defaultRadius(context: Context?): Float =
            context?.resources?.getDimension(R.dimen.corner_radius) ?: 0f

        /**
         * Whether the XML gives the view its own android:textColor.
         */
        fun hasTextColor(attrs: AttributeSet?): Boolean =
            attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") != null
    }
}
