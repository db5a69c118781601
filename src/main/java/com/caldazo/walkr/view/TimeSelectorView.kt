package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import com.caldazo.walkr.theme.ThemeTextView
import java.util.Date

/**
 * Picks a time of day from two scrolling columns, hours and minutes. A tap highlights the row,
 * sets that part of [selectTime] and tells the column's listener the row's index.
 */
class TimeSelectorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val hours: List<Any> = (0 until 24).toList()
    val minutes: List<Any> = (0 until 60 step 5).toList()
    var selectTime = Date()
    var hourListener: SelectionListener? = null
    var minuteListener: SelectListener? = null

    private val hourViews = ArrayList<ThemeTextView>()
    private val minuteViews = ArrayList<ThemeTextView>()

    init {
        orientation = HORIZONTAL
        addColumn(hours, hourViews) { index ->
            @Suppress("DEPRECATION")
            selectTime.hours = (hours[index] as Number).toInt()
            hourListener?.onSelected(index)
        }
        addColumn(minutes, minuteViews) { index ->
            @Suppress("DEPRECATION")
            selectTime.minutes = (minutes[index] as Number).toInt()
            minuteListener?.onSelect(index)
        }
    }

    private fun addColumn(values: List<Any>, views: ArrayList<ThemeTextView>, onPick: (Int) -> Unit) {
        val column = LinearLayout(context)
        column.orientation = VERTICAL
        val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        for ((index, value) in values.withIndex()) {
            val row = ThemeTextView(context, null)
            row.text = String.format("%02d", value)
            row.gravity = Gravity.CENTER
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            row.setOnClickListener {
                // Exactly one row of the column is highlighted: the theme colour (2) against
                // the text colour (5).
                for (view in views) view.setColorMode(5)
                row.setColorMode(2)
                onPick(index)
            }
            views.add(row)
            column.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, rowHeight))
        }
        val scroll = ScrollView(context)
        scroll.addView(column)
        addView(scroll, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
}
