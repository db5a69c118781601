/*
 * Keeps one shared theme state, dark mode and the theme colour, and turns it into concrete colours
 * for the theme views. Views register as weak listeners and are called back whenever either
 * setting actually changes. Reads go through caches that are filled lazily from PreferenceUtil. A
 * setter updates the cache, writes the preference, then notifies every live listener, in that
 * order. The single instance is created in the companion, and its init subscribes to ColorManager,
 * so a colour picked elsewhere goes through setThemeColor like any other change.
 */
package com.caldazo.walkr.theme

import android.graphics.Color
import com.caldazo.avengers.manager.ColorManager
import com.caldazo.walkr.util.ColorUtil
import com.caldazo.walkr.util.PreferenceUtil
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the app's theme: dark mode and the theme (accent) colour, both kept in SharedPreferences.
 * Theme views read their colours here by colour mode and are told of every change through
 * [ThemeChangeListener.onThemeChanged].
 *
 * Colour modes: 0 background, 1 foreground (cards), 2 theme colour, 3 dark theme colour,
 * 4 toolbar, 5 text, 6 secondary text, 7 hint, 8 theme colour at 0.3 alpha, 9 disabled.
 */
class ThemeManager private constructor() {

    /**
     * Told of every theme change. The key is [KEY_DARK_MODE] for a dark-mode switch and
     * [KEY_THEME_COLOR] for a new theme colour; the default implementation passes the change on to
     * the narrower callbacks.
     */
    interface ThemeChangeListener {
        /**
         * Any key other than KEY_DARK_MODE counts as a colour change, including null, which is
         * passed on as an empty string; the dark state is read back from the singleton, not
         * carried in the key.
         */
        fun onThemeChanged(key: String?) {
            if (key == KEY_DARK_MODE) {
                onDarkModeChanged(getInstance().isDarkMode())
            } else {
                onThemeColorChanged(key ?: "")
            }
        }

        fun onDarkModeChanged(isDark: Boolean) {}

        fun onThemeColorChanged(name: String) {}
    }

    // Views register themselves; weak references let a detached view be collected.
    private val listeners = CopyOnWriteArrayList<WeakReference<ThemeChangeListener>>()

    /**
     * These caches are filled on first read; null means the preference has not been read yet, so
     * only the first getter call reaches SharedPreferences.
     */
    private var darkMode: Boolean? = null
    private var themeColor: Int? = null

    init {
        // A colour picked on the colour screen becomes the theme colour.
        ColorManager.addListener(object : ColorManager.ColorListener {
            override fun onColorChanged(color: Int) {
                setThemeColor(color)
            }
        })
    }

    fun registerListener(listener: ThemeChangeListener) {
        // Compares by identity against the live referents, so registering the same view twice
        // keeps one entry.
        if (listeners.none { it.get() === listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun unregisterListener(listener: ThemeChangeListener) {
        // This also drops entries whose referent has been collected, pruning the list as a side
        // effect.
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

    fun isDarkMode(): Boolean {
        return darkMode ?: PreferenceUtil.getBoolean(KEY_DARK_MODE, false).also { darkMode = it }
    }

    fun setDarkMode(dark: Boolean) {
        // Comparing with the current value first means a repeat call writes nothing and notifies
        // nobody; isDarkMode also fills the cache here if it is empty.
        if (dark == isDarkMode()) return
        darkMode = dark
        PreferenceUtil.putBoolean(KEY_DARK_MODE, dark)
        notifyThemeChanged(KEY_DARK_MODE)
    }

    fun getThemeColor(): Int {
        return themeColor ?: PreferenceUtil.getInt(KEY_THEME_COLOR, DEFAULT_THEME_COLOR).also { themeColor = it }
    }

    fun setThemeColor(color: Int) {
        // Same rule as setDarkMode: an unchanged colour, such as the same pick reported again by
        // ColorManager, causes no write and no callback.
        if (color == getThemeColor()) return
        themeColor = color
        PreferenceUtil.putInt(KEY_THEME_COLOR, color)
        notifyThemeChanged(KEY_THEME_COLOR)
    }

    fun getBackgroundColor(): Int = getColor(0)

    fun getForegroundColor(): Int = getColor(1)

    fun getToolbarColor(): Int = getColor(4)

    /**
     * Only modes 0, 1, 4, 5, 6, 7 and 9 depend on dark mode; 2, 3 and 8 derive from the theme
     * colour and change only with it. An unknown mode falls back to the text colour, so
     * getColor(12) returns the same as getColor(5).
     */
    fun getColor(mode: Int): Int {
        val dark = isDarkMode()
        return when (mode) {
            0 -> if (dark) 0xFF121317.toInt() else 0xFFF2F3F5.toInt()
            1 -> if (dark) 0xFF1E2026.toInt() else Color.WHITE
            2 -> getThemeColor()
            // Each RGB channel is scaled to 80%, so a channel of 200 becomes 160.
            3 -> ColorUtil.darker(getThemeColor(), 0.8f)
            4 -> if (dark) 0xFF1E2026.toInt() else Color.WHITE
            5 -> if (dark) 0xFFECEEF2.toInt() else 0xFF212327.toInt()
            6 -> if (dark) 0xFF9EA3AD.toInt() else 0xFF6E737D.toInt()
            7 -> if (dark) 0xFF5F6470.toInt() else 0xFFB4B8C0.toInt()
            8 -> ColorUtil.alphaColor(getThemeColor(), 0.3f)
            9 -> if (dark) 0xFF3A3D45.toInt() else 0xFFDDE0E5.toInt()
            else -> getColor(5)
        }
    }

    fun notifyThemeChanged(key: String?) {
        // Dead references are pruned before the walk, and the copy-on-write list lets a listener
        // register or unregister inside its callback without disturbing this loop.
        listeners.removeAll { it.get() == null }
        for (ref in listeners) {
            // A referent can still be collected between the prune and this call, hence the safe
            // call.
            ref.get()?.onThemeChanged(key)
        }
    }

    companion object {
        const val KEY_DARK_MODE = "KEY_DARK_MODE"
        const val KEY_THEME_COLOR = "KEY_THEME_COLOR"
        const val DEFAULT_THEME_COLOR = 0xFF2DBE60.toInt()

        /**
         * Created when the companion is first used, which also registers the ColorManager
         * listener; the private constructor keeps this the only instance.
         */
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
