/*
 * Adjusts the activity window's status bar. It can draw content under a transparent bar, set a
 * solid colour, or switch between dark and light icons. Icon changes go through the decor view's
 * system UI flags and leave the other flags as they were.
 */
package com.caldazo.walkr.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

@Suppress("DEPRECATION")
object StatusBarUtil {
    /**
     * Lets the content draw under a transparent status bar.
     */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // The translucent flag would put its own scrim over the bar and override statusBarColor,
        // so it is cleared before the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets steady
        // as the bars show or hide; both are ORed into the existing flags.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        val window = activity.window
        // statusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Dark status bar icons, for a light bar. False where the system cannot draw them (before M).
     */
    @JvmStatic
    fun setLightMode(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return true
    }

    /**
     * Light status bar icons, for a dark bar.
     */
    @JvmStatic
    fun setDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        // Clears only the light-status-bar bit and leaves every other flag, such as the light
        // navigation one, as it was.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
