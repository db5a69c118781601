package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the CPU frequency curve (a FloatingModel's window class). */
class CpuCurveWindow(context: Context) : FloatingView(context)
