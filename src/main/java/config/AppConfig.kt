package config

import android.content.Context
import android.graphics.Typeface
import app.common.AppContextHolder
import com.caldazo.walkr.theme.ThemeManager

/**
 * The look in force: the colour theme stored under KEY_THEME, ThemeManager's dark mode, and the
 * colours both give. Views register to be told when either changes.
 */
object AppConfig : ThemeManager.ThemeChangeListener {
    @JvmField
    var darkMode = false

    @JvmField
    var currentTheme = "theme_blue"

    @JvmField
    var accentColor = 0

    /** The background of an unselected swatch or control. */
    @JvmField
    var normalColor = 0

    @JvmField
    var colorBg = 0

    @JvmField
    var colorText = 0

    @JvmField
    var colorSelectedBg = 0

    @JvmField
    var colorSelectedText = 0

    @JvmField
    val listeners = arrayListOf<CheckListener>()

    private val typefaces = HashMap<String, Typeface>()

    /** The locale the app's texts are shown in; rebuilt (createLocaleData) after a language change. */
    @JvmField
    var localeData: java.util.Locale = java.util.Locale.getDefault()

    @JvmStatic
    fun createLocaleData(): java.util.Locale = getContext().resources.configuration.locales[0]

    init {
        reload()
        ThemeManager.getInstance().registerListener(this)
    }

    /** A dark-mode switch or theme colour set through ThemeManager reaches the listeners too. */
    override fun onThemeChanged(key: String?) {
        notifyChanged()
    }

    @JvmStatic
    fun getContext(): Context = AppContextHolder.context

    /** One column on a phone, one more for each further 360 dp of width. */
    @JvmStatic
    val columnCount: Int
        get() = maxOf(1, getContext().resources.configuration.screenWidthDp / 360)

    @JvmStatic
    fun register(listener: CheckListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /**
     * Reads the stored theme again and tells every listener, after a theme or dark-mode change.
     */
    @JvmStatic
    fun notifyChanged() {
        reload()
        listeners.toList().forEach { it.onCheckChanged(darkMode) }
    }

    /** A font from the app's assets, loaded once. */
    @JvmStatic
    fun loadTypeface(path: String): Typeface =
        typefaces.getOrPut(path) { Typeface.createFromAsset(getContext().assets, path) }

    private fun reload() {
        currentTheme = AppContextHolder.prefs?.getString("KEY_THEME", currentTheme) ?: currentTheme
        accentColor = when (currentTheme) {
            "theme_purple" -> 0xFF7C4DFF.toInt()
            "theme_green" -> 0xFF00C853.toInt()
            "theme_yellow" -> 0xFFFFB300.toInt()
            "theme_red" -> 0xFFFF1744.toInt()
            "theme_orange" -> 0xFFFF6D00.toInt()
            else -> 0xFF2979FF.toInt()
        }
        val themeManager = ThemeManager.getInstance()
        darkMode = themeManager.isDarkMode()
        normalColor = themeManager.getColor(9)
        colorBg = themeManager.getForegroundColor()
        colorText = themeManager.getColor(5)
        colorSelectedBg = accentColor
        colorSelectedText = 0xFFFFFFFF.toInt()
    }
}
