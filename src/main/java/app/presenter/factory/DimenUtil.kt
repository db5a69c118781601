/*
 * Converts sizes to pixels with the display metrics of AppConfig's context, and writes single
 * preferences with apply, which stores in the background and returns no result.
 */
package app.presenter.factory

import android.content.SharedPreferences
import android.util.TypedValue
import config.AppConfig
import kotlin.math.roundToInt

/**
 * Sizes from the app's display metrics, and single-value preference writes.
 */
object DimenUtil {
    /**
     * value in the given TypedValue unit (1 = dp) as whole pixels, rounded: 16 dp at density 2.75
     * is 44 px.
     */
    @JvmStatic
    fun applyDimension(unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, AppConfig.getContext().resources.displayMetrics).roundToInt()

    /**
     * Each write opens its own editor, so several writes in a row mean several apply calls rather
     * than one batch.
     */
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        // A null value removes the key.
        prefs.edit().putString(key, value).apply()
    }
}
