/*
 * Draws a two-part on/off switch whose colors follow the app theme. The constructor inflates the
 * layout, reads optional light and dark colors from XML, paints once and then subscribes to
 * ThemeManager. Setting enable, or any theme or dark-mode change, repaints through updateColors,
 * which also swaps which of the off and on views is visible.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.caldazo.walkr.util.ColorUtil

import res.LayoutRes
import res.StyleableIds
import res.ViewIds

class ThemeSwitchBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), ThemeManager.ThemeChangeListener {

    private val leftView: ThemeRectColorView
    private val rightView: ThemeRectColorView
    private val offView: View
    private val onView: View

    /**
     * Setting enable repaints at once; the initial false means a new box shows the off colors
     * until a caller switches it on.
     */
    var enable: Boolean = false
        set(value) {
            field = value
            updateColors()
        }

    // -1024 marks a color attribute that was not set
    private var lightColor = -1024
    private var darkColor = -1024

    init {
        val v = LayoutInflater.from(context).inflate(LayoutRes.themeSwitchBox, this, true)
        leftView = v.findViewById(ViewIds.switchLeft)
        rightView = v.findViewById(ViewIds.switchRight)
        offView = v.findViewById(ViewIds.off)
        onView = v.findViewById(ViewIds.on)

        // Must run before the first updateColors so the custom colors are in place; the TypedArray
        // cannot be read after recycle.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSwitchBox)
        lightColor = a.getColor(StyleableIds.lightColor, -1024)
        darkColor = a.getColor(StyleableIds.darkColor, -1024)
        a.recycle()

        updateColors()

        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * When on, the left part gets the current mode's custom color through alphaColor with 0.3f and
     * the right part gets it unchanged; with that color unset, theme colors 8 and 2 are used
     * instead.
     */
    private fun updateColors() {
        if (enable) {
            if (ThemeManager.getInstance().isDarkMode()) {
                if (darkColor != -1024) {
                    leftView.setFixedColor(ColorUtil.alphaColor(darkColor, 0.3f))
                    rightView.setFixedColor(darkColor)
                } else {
                    leftView.setFixedColor(ColorUtil.getThemeColor(8))
                    rightView.setFixedColor(ColorUtil.getThemeColor(2))
                }
            } else {
                if (lightColor != -1024) {
                    leftView.setFixedColor(ColorUtil.alphaColor(lightColor, 0.3f))
                    rightView.setFixedColor(lightColor)
                } else {
                    leftView.setFixedColor(ColorUtil.getThemeColor(8))
                    rightView.setFixedColor(ColorUtil.getThemeColor(2))
                }
            }
            offView.visibility = View.INVISIBLE
            onView.visibility = View.VISIBLE
        } else {
            // The off state ignores both custom colors, so the XML light and dark values affect
            // only the on state.
            leftView.setFixedColor(ColorUtil.getThemeColor(5))
            rightView.setFixedColor(ColorUtil.getThemeColor(9))
            offView.visibility = View.VISIBLE
            onView.visibility = View.INVISIBLE
        }
    }

    /**
     * Both callbacks ignore their arguments and recompute everything from ThemeManager's current
     * state.
     */
    override fun onDarkModeChanged(isDark: Boolean) {
        updateColors()
    }

    override fun onThemeColorChanged(name: String) {
        updateColors()
    }
}
