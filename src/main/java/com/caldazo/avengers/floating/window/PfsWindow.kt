package com.caldazo.avengers.floating.window

import android.content.Context
import com.caldazo.walkr.view.FloatingView

/** The floating window of the frame rate (a FloatingModel's window class). */
class PfsWindow(context: Context) : FloatingView(context)
