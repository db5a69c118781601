/*
 * Turns an activity's window into a full-screen transparent layer over a dimmed screen.
 */
package com.caldazo.walkr.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager

object WindowUtil {
    /**
     * Shows the activity as a floating layer: a full-size transparent window, dimmed behind, so
     * only its own content (a card) is seen over the screen below.
     */
    @JvmStatic
    fun setFloating(activity: Activity) {
        val window = activity.window
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // On the scale from 0, no dimming, to 1, black.
        window.setDimAmount(0.4f)
    }
}
