package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the battery temperature (a FloatingModel's window class). */
class BatteryTempWindow(context: Context) : FloatingView(context)
