/*
 * A Switch whose thumb and track tints are rebuilt from ThemeManager colours at construction and
 * on every theme callback.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.widget.Switch

/**
 * A Switch in the theme's colours: the theme colour when checked, the disabled colour when not.
 */
@Suppress("UseSwitchCompatOrMaterialCode")
open class ThemeSwitch(context: Context?, attrs: AttributeSet?) : Switch(context, attrs),
    ThemeManager.ThemeChangeListener {

    init {
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    private fun applyThemeColor() {
        // Before API 23 the tints are left alone and the platform's default look stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val theme = ThemeManager.getInstance()
        // A state list matches in order, so the checked entry must come before the empty
        // catch-all. Checked gets a theme-colour thumb on a track at 0.3 alpha; unchecked gets a
        // foreground thumb on the disabled track.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        thumbTintList = ColorStateList(states, intArrayOf(theme.getColor(2), theme.getColor(1)))
        trackTintList = ColorStateList(states, intArrayOf(theme.getColor(8), theme.getColor(9)))
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
