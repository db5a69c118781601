/*
 * Keeps the language and dark-mode choices in the app's settings file and exposes their values as
 * state flows for the settings rows to observe. setDarkMode stores whether the mode is fixed,
 * works out the effective on/off, pushes it to ThemeManager and then to darkModeFlow. languageFlow
 * is computed once, when the object is first used.
 */
package app.ads

import app.common.AppContextHolder
import com.caldazo.walkr.theme.ThemeManager
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

/**
 * The chosen language (KEY_PREFERENCE_LANGUAGE, "" for the system's) and the dark-mode choice:
 * automatic, or fixed off or on.
 */
object LanguageSettings {
    /**
     * Settings keys; changing either string would lose the choices already saved under the old
     * one.
     */
    private const val KEY_LANGUAGE = "KEY_PREFERENCE_LANGUAGE"
    private const val KEY_DARK_MODE_FIXED = "KEY_DARK_MODE_FIXED"

    /** Whether dark mode is on now. */
    @JvmField
    val darkModeFlow = MutableStateFlow<Any?>(ThemeManager.getInstance().isDarkMode())

    /** The chosen language's own name, for the language row's summary. */
    @JvmField
    val languageFlow = MutableStateFlow(displayName(currentLanguage()))

    /**
     * No settings file and no saved choice both give an empty string, which displayName turns into
     * the system locale's name.
     */
    @JvmStatic
    fun currentLanguage(): String = AppContextHolder.prefs?.getString(KEY_LANGUAGE, "") ?: ""

    /**
     * fixed false follows the system (dark when the system's night mode is on); fixed true keeps
     * dark as given.
     */
    @JvmStatic
    fun setDarkMode(fixed: Boolean, dark: Boolean) {
        AppContextHolder.prefs?.edit()?.putBoolean(KEY_DARK_MODE_FIXED, fixed)?.apply()
        // Example: fixed false with the system night mode on gives on = true whatever dark says.
        val on = if (fixed) dark else {
            val night = AppContextHolder.context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK
            night == android.content.res.Configuration.UI_MODE_NIGHT_YES
        }
        ThemeManager.getInstance().setDarkMode(on)
        darkModeFlow.value = on
    }

    /**
     * Each name is given in its own language, so a stored tag de yields Deutsch.
     */
    private fun displayName(language: String): String {
        if (language.isEmpty()) return Locale.getDefault().getDisplayName(Locale.getDefault())
        val locale = Locale.forLanguageTag(language)
        return locale.getDisplayName(locale)
    }
}
