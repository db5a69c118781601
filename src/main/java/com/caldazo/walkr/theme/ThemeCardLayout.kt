package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet

/**
 * A card: a rounded rect in the foreground colour (mode 1) with the standard corner radius.
 */
open class ThemeCardLayout(context: Context?, attrs: AttributeSet?) : ThemeRectRelativeLayout(context, attrs)
