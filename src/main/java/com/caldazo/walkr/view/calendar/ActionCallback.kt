package com.caldazo.walkr.view.calendar

import java.util.Date

/**
 * What CalendarDayView tells its owner: a button pressed (action 1 ok, 3 cancel) and every date
 * the user moves to.
 */
interface ActionCallback {
    fun onActionProgress(progress: Float, action: Int)

    fun checkDate(date: Date)
}
