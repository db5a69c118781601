/*
 * Saves the icon resource id of the chosen style in BaseManager's preferences under one fixed key.
 */
package com.caldazo.avengers.manager

import com.caldazo.boat.manager.BaseManager

/** The icon resource of the style the user picked, kept in the app's preferences. */
object ThemeIconStore {

    private const val KEY_THEME_ICON = "KEY_THEME_ICON"

    fun setThemeIcon(resId: Int) {
        BaseManager.prefs().edit().putInt(KEY_THEME_ICON, resId).apply()
    }
}
