/*
 * Tints an ImageView with the colour that ThemeAttrs resolves. The tint is reapplied on theme
 * changes and whenever the mode or fixed colour is set in code. The view also remembers which
 * drawable resource it shows.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose image is tinted with its colour mode (5, the text colour, by default; -1
 * keeps the image's own colours) or a fixed colour.
 */
open class ThemeIcon(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 5, 0f)
    // The image given by android:src in XML, or by setImageResId.
    private var imageResId = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) ?: 0

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    fun setImageResId(resId: Int) {
        imageResId = resId
        setImageResource(resId)
    }

    /**
     * Knows only images set through android:src or setImageResId; any other image setter leaves it
     * unchanged.
     */
    fun getImageResId(): Int = imageResId

    fun setColorMode(mode: Int) {
        themeAttrs.colorMode = mode
        // Clearing the fixed colour matters because color() prefers it over any mode.
        themeAttrs.fixedColor = null
        applyThemeColor()
    }

    fun setFixedColor(color: Int) {
        themeAttrs.fixedColor = color
        applyThemeColor()
    }

    private fun applyThemeColor() {
        val color = themeAttrs.color()
        // SRC_IN keeps the image's alpha but replaces its colours. A null colour removes any
        // earlier tint.
        if (color != null) setColorFilter(color, PorterDuff.Mode.SRC_IN) else clearColorFilter()
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
