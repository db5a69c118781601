package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the CPU temperature (a FloatingModel's window class). */
class CpuTempWindow(context: Context) : FloatingView(context)
