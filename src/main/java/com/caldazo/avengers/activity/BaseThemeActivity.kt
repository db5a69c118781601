/*
 * Applies ThemeManager colours to the window and system bars when created and again on every theme
 * change, and unregisters in onDestroy. Both paths read the colour getters afresh, so a subclass
 * changes the look by overriding them.
 */
package com.caldazo.avengers.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.NavigationBarUtil
import com.caldazo.walkr.util.StatusBarUtil

/**
 * A screen in the theme's colours: the window takes [getThemeBackgroundColor], the status bar
 * [getToolbarColor] and the navigation bar [getNavigationBarColor], with dark bar icons on a light
 * theme ([useLightBars]). The bars are set again whenever the theme changes.
 */
abstract class BaseThemeActivity : FragmentActivity(), ThemeManager.ThemeChangeListener {

    open fun getThemeBackgroundColor(): Int = ThemeManager.getInstance().getBackgroundColor()

    /** The colour of the screen's cards. */
    open fun getThemeForegroundColor(): Int = ThemeManager.getInstance().getForegroundColor()

    open fun getToolbarColor(): Int = ThemeManager.getInstance().getToolbarColor()

    /**
     * Defaults to the window background, so the navigation bar matches the screen.
     */
    open fun getNavigationBarColor(): Int = getThemeBackgroundColor()

    /** Dark icons on light bars: on the light theme. */
    open fun useLightBars(): Boolean = !ThemeManager.getInstance().isDarkMode()

    open fun updateSystemBars() {
        // Only the light path sets the navigation bar's mode; the dark path changes the status bar
        // alone.
        if (useLightBars()) {
            StatusBarUtil.setLightMode(this)
            NavigationBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setDarkMode(this)
        }
        // Colours are set after the icon mode, on both paths.
        StatusBarUtil.setColor(this, getToolbarColor())
        NavigationBarUtil.setColor(this, getNavigationBarColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView runs in a subclass, so the window shows the theme colour
        // behind the content.
        window.setBackgroundDrawable(ColorDrawable(getThemeBackgroundColor()))
        updateSystemBars()
        // Registered last; onDestroy unregisters so ThemeManager stops calling a finished
        // activity.
        ThemeManager.getInstance().registerListener(this)
    }

    override fun onThemeChanged(key: String?) {
        window.setBackgroundDrawable(ColorDrawable(getThemeBackgroundColor()))
        updateSystemBars()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no theme change reaches the activity while it is
        // torn down.
        ThemeManager.getInstance().unregisterListener(this)
        super.onDestroy()
    }
}
