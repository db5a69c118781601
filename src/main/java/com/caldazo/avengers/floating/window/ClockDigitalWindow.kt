package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of a digital clock (a FloatingModel's window class). */
class ClockDigitalWindow(context: Context) : FloatingView(context)
