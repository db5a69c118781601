/*
 * Extends GridLayoutManager so a subclass can decide, position by position, whether a row spans
 * the grid; the span lookup asks isFullSpan.
 */
package com.caldazo.walkr.presenter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid of spanCount columns over the given adapter's rows (card or bind-event lists): a row for
 * which isFullSpan is true takes the whole width, any other row one column.
 */
open class MixedLayoutManager(context: Context?, spanCount: Int, adapter: RecyclerView.Adapter<*>) :
    GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            // Positions at or past the adapter's count get one column without asking isFullSpan,
            // so a subclass never sees an index outside its data.
            override fun getSpanSize(position: Int): Int =
                if (position < adapter.itemCount && isFullSpan(position)) getSpanCount() else 1
        }
    }

    /** Every row takes one column unless a subclass says otherwise. */
    open fun isFullSpan(position: Int): Boolean = false
}
