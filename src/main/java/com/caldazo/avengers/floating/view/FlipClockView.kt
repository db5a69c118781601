/*
 * The owner must set both fields and call refresh; the view redraws only on refresh.
 */
package com.caldazo.avengers.floating.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A countdown: shows what is left of duration ms since startTime (ms since the epoch) as mm:ss,
 * 00:00 once it has run out.
 */
class FlipClockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var duration = 0L
    var startTime = 0L

    fun refresh() {
        // Example: duration 90000 after 30500 ms leaves 59 s, "00:59"; a 90-minute countdown
        // starts at "90:00".
        val left = maxOf(0L, duration - (System.currentTimeMillis() - startTime)) / 1000
        text = String.format("%02d:%02d", left / 60, left % 60)
    }
}
