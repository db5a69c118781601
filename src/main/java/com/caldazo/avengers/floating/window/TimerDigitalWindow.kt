package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of a digital countdown (a FloatingModel's window class). */
class TimerDigitalWindow(context: Context) : FloatingView(context)
