/*
 * A GradientDrawable that reads its radius once from ThemeAttrs at construction. It takes its fill
 * from ThemeAttrs.color(), which it reads again whenever a setter or the owning view asks. The
 * setters write into the same ThemeAttrs object that the view holds, so the view and the shape
 * share one state.
 */
package com.caldazo.walkr.theme

import android.graphics.drawable.GradientDrawable

/**
 * The background of a shape-backed theme view: filled with the colour its [ThemeAttrs] give,
 * refilled when the colour mode, the fixed colour or the theme changes.
 */
internal class ThemeShape(private val themeAttrs: ThemeAttrs) : GradientDrawable() {

    init {
        cornerRadius = themeAttrs.cornerRadius
        applyThemeColor()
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

    fun applyThemeColor() {
        // A null colour fills with 0, which is fully transparent.
        setColor(themeAttrs.color() ?: 0)
    }
}
