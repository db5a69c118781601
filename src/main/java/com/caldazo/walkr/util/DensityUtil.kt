/*
 * Converts dp to pixels with the context's display metrics. It has two inflation helpers: one
 * takes layout params from a parent without adding the view to it, and one uses no parent at all.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DensityUtil {
    /**
     * dp to whole pixels, rounded: 16dp at density 3 gives 48.
     */
    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int {
        // Rounding matters at small sizes: 1dp at density 1.5 is 1.5 px, which rounds to 2 where
        // truncating would give 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))
    }

    /**
     * Inflates a layout into [parent]'s context without attaching it (a fragment's content view).
     */
    @JvmStatic
    fun inflate(parent: ViewGroup?, layoutId: Int): View {
        // A null parent throws here.
        return LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false)
    }

    /**
     * Inflates a layout with no parent; its root keeps no layout params.
     */
    @JvmStatic
    fun inflate(context: Context, layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }
}
