package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the CPU load bar (a FloatingModel's window class). */
class CpuProgressWindow(context: Context) : FloatingView(context)
