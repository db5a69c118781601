/*
 * Saves and reads one colour Int under a single preference key through PreferenceUtil; each save
 * replaces the one before it.
 */
package settings

import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.PreferenceUtil

/** The theme colour picked in ColorActivity, kept in the app's preferences. */
object ColorSettings {

    private const val KEY_PICKED_COLOR = "KEY_PICKED_COLOR"

    fun saveColor(color: Int) {
        PreferenceUtil.putInt(KEY_PICKED_COLOR, color)
    }

    /** The picked colour; the theme's default colour until one is picked. */
    fun getColor(): Int = PreferenceUtil.getInt(KEY_PICKED_COLOR, ThemeManager.DEFAULT_THEME_COLOR)
}
