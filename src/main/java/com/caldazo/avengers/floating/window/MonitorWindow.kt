package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the CPU, memory and battery monitor (a FloatingModel's window class). */
class MonitorWindow(context: Context) : FloatingView(context)
