package com.caldazo.walkr.view.calendar

import java.util.Date

/**
 * Told of the date a calendar picker settles on.
 */
interface DateSelectListener {
    fun onDateSelected(date: Date)
}
