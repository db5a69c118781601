package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the memory usage (a FloatingModel's window class). */
class RamUsageWindow(context: Context) : FloatingView(context)
