/*
 * Sets the window's navigation bar colour, and turns on dark navigation buttons by adding a flag
 * to the decor view's system UI flags.
 */
package com.caldazo.walkr.util

import android.app.Activity
import android.os.Build
import android.view.View

@Suppress("DEPRECATION")
object NavigationBarUtil {
    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
    }

    /**
     * Dark navigation bar buttons, for a light bar. False where the system cannot draw them
     * (before O).
     */
    @JvmStatic
    fun setLightMode(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val decorView = activity.window.decorView
        // The OR keeps flags that are already set, such as StatusBarUtil's; nothing here clears
        // the light flag again.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        return true
    }
}
