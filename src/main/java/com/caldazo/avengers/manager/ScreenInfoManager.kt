/*
 * Reads the default display through DisplayManager on every call, with no caching, so the values
 * follow rotation and mode changes.
 */
package com.caldazo.avengers.manager

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import com.caldazo.avengers.MarvelApp

/** The default display's density, real size in pixels and refresh rates. */
object ScreenInfoManager {

    private fun display(): Display {
        val manager = MarvelApp.instance.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        return manager.getDisplay(Display.DEFAULT_DISPLAY)
    }

    private fun metrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        // getRealMetrics includes the system bars, so width and height are the full panel size in
        // the current rotation.
        @Suppress("DEPRECATION")
        display().getRealMetrics(metrics)
        return metrics
    }

    /** densityDpi, e.g. 420. */
    fun density(): Int = MarvelApp.instance.resources.displayMetrics.densityDpi

    /**
     * The width in pixels, read through metrics().
     */
    fun width(): Int = metrics().widthPixels

    fun height(): Int = metrics().heightPixels

    fun refreshRate(): Float = display().refreshRate

    /** The fastest rate of the display's modes (the current rate where none are listed). */
    fun refreshRateMax(): Float =
        display().supportedModes.maxOfOrNull { it.refreshRate } ?: refreshRate()
}
