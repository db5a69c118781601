/*
 * Colours an EditText's text and hint from the theme when it is built and again on each theme
 * change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText with the theme's text (mode 5) and hint (mode 6) colours, unless the XML gives
 * android:textColor.
 */
open class ThemeEditText(context: Context?, attrs: AttributeSet?) : EditText(context, attrs),
    ThemeManager.ThemeChangeListener {
    /**
     * Mode -1 makes color() return null when the XML has its own text colour, so applyThemeColor
     * then leaves both text and hint colours alone. A fixed colour still applies, because color()
     * checks it first.
     */
    private val themeAttrs = ThemeAttrs(context, attrs, if (ThemeAttrs.hasTextColor(attrs)) -1 else 5, 0f)

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * The text typed so far.
     */
    fun getString(): String = text.toString()

    private fun applyThemeColor() {
        themeAttrs.color()?.let {
            setTextColor(it)
            // The hint always uses mode 6, whatever mode the text uses.
            setHintTextColor(ThemeManager.getInstance().getColor(6))
        }
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
