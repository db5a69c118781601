/*
 * Its only content is a FlipClockView given the id flip_clock, so other code can find the clock by
 * that id.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.walkr.view.FloatingView

/** The floating window of a flip countdown: one FlipClockView (flip_clock). */
class TimerFlipWindow(context: Context) : FloatingView(context) {
    init {
        setContentView(FlipClockView(context).apply { id = R.id.flip_clock })
    }
}
