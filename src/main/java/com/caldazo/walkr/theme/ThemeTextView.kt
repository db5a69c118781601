/*
 * A TextView whose text colour follows ThemeAttrs.color(), applied again at construction, on
 * setColorMode and on every theme callback.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView coloured by the theme: text colour from its colour mode (5, the text colour, unless
 * the XML gives android:textColor or a mode), or a fixed colour.
 */
open class ThemeTextView(context: Context?, attrs: AttributeSet?) : TextView(context, attrs),
    ThemeManager.ThemeChangeListener {
    /**
     * When the XML sets android:textColor, the mode passed is -1 instead of 5.
     */
    private val themeAttrs = ThemeAttrs(context, attrs, if (ThemeAttrs.hasTextColor(attrs)) -1 else 5, 0f)

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    fun setColorMode(mode: Int) {
        themeAttrs.colorMode = mode
        themeAttrs.fixedColor = null
        applyThemeColor()
    }

    private fun applyThemeColor() {
        // A null colour leaves the current text colour, such as one from XML, untouched.
        themeAttrs.color()?.let { setTextColor(it) }
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
