package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of a flip clock (a FloatingModel's window class). */
class ClockFlipWindow(context: Context) : FloatingView(context)
