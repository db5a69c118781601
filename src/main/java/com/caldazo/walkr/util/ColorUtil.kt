/*
 * Colour helpers that work on packed ARGB ints, plus a cached loader for typefaces from assets.
 * getThemeColor only forwards to ThemeManager, whose colour modes use darker and alphaColor.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.caldazo.walkr.theme.ThemeManager

object ColorUtil {
    /**
     * Shared between threads, so every access goes through the synchronized block in getTypeface.
     */
    private val typefaces = HashMap<String, Typeface>()

    /**
     * The current theme's colour for a colour mode (see ThemeManager: 0 background, 2 theme
     * colour, 5 text ...).
     */
    @JvmStatic
    fun getThemeColor(mode: Int): Int = ThemeManager.getInstance().getColor(mode)

    /**
     * A typeface from the app's assets, loaded once per path.
     */
    @JvmStatic
    fun getTypeface(context: Context, path: String): Typeface {
        synchronized(typefaces) {
            // The first call for a path creates the typeface, and later calls from any thread
            // return the same object.
            return typefaces.getOrPut(path) { Typeface.createFromAsset(context.applicationContext.assets, path) }
        }
    }

    /**
     * The colour with its alpha replaced by [alpha] (0..1): 0.3 on an opaque colour gives 0x4D.
     */
    @JvmStatic
    fun alphaColor(color: Int, alpha: Float): Int {
        // Alpha is rounded and placed in the top byte, and the RGB bits stay as they are; 0.5
        // gives round(127.5) = 128, which is 0x80.
        return (Math.round(255 * alpha) shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * The colour with each RGB channel scaled by [factor], alpha kept.
     */
    @JvmStatic
    fun darker(color: Int, factor: Float): Int {
        // Each channel is truncated, not rounded: with factor 0.8, 255 becomes 204 and 101 becomes
        // 80.
        return Color.argb(
            Color.alpha(color),
            (Color.red(color) * factor).toInt(),
            (Color.green(color) * factor).toInt(),
            (Color.blue(color) * factor).toInt()
        )
    }
}
