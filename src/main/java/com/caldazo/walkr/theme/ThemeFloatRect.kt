/*
 * A RelativeLayout whose background is a rounded ThemeShape coloured from ThemeAttrs. It is raised
 * with elevation and recoloured on every theme change.
 */
package com.caldazo.walkr.theme

import android.content.Context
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
    private val shape = ThemeShape(themeAttrs)

    /**
     * Writes both the attributes and the shape, so later colour updates and the drawn corners
     * agree.
     */
    var cornerRadius: Float
        get() = themeAttrs.cornerRadius
        set(value) {
            themeAttrs.cornerRadius = value
            shape.cornerRadius = value
        }

    /**
     * initLayout runs inside this constructor, so an override sees this class's fields already set
     * but not its own subclass's property initialisers.
     */
    init {
        initLayout(context, attrs)
        ThemeManager.getInstance().registerListener(this)
    }

    open fun initLayout(context: Context?, attrs: AttributeSet?) {
        background = shape
        // 4 dp expressed in pixels.
        elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    }

    override fun onThemeChanged(key: String?) {
        shape.applyThemeColor()
        super.onThemeChanged(key)
    }
}
