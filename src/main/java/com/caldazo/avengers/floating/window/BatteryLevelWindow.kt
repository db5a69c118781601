package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the battery level (a FloatingModel's window class). */
class BatteryLevelWindow(context: Context) : FloatingView(context)
