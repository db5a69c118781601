package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout

/**
 * A raised rounded rect (a floating bar or card) in its colour mode (1, the foreground colour, by
 * default). Subclasses build their content in [initLayout], which runs once from the constructor.
 */
open class ThemeFloatRect(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 1, ThemeAttrs.defaultRadius(context))
    private val shape = GradientDrawable()

    var cornerRadius: Float
        get() = themeAttrs.cornerRadius
        set(value) {
            themeAttrs.cornerRadius = value
            shape.cornerRadius = value
        }

    init {
        initLayout(context, attrs)
        ThemeManager.getInstance().registerListener(this)
    }

    open fun initLayout(context: Context?, attrs: AttributeSet?) {
        shape.cornerRadius = themeAttrs.cornerRadius
        background = shape
        elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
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

    private fun applyThemeColor() {
        shape.setColor(themeAttrs.color() ?: 0)
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
