package config

import com.caldazo.walkr.util.PreferenceUtil

/** The place in ThemeResources.getIcons() of the style picked in StyleActivity. */
object ThemeIndexStore {

    private const val KEY_THEME_INDEX = "KEY_THEME_INDEX"

    fun setThemeIndex(index: Int) {
        PreferenceUtil.putInt(KEY_THEME_INDEX, index)
    }

    /** The picked style's index; 0, the first style, until one is picked. */
    fun getThemeIndex(): Int = PreferenceUtil.getInt(KEY_THEME_INDEX, 0)
}
