package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the CPU usage (a FloatingModel's window class). */
class CpuUsageWindow(context: Context) : FloatingView(context)
