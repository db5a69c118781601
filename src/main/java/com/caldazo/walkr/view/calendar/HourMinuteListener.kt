package com.caldazo.walkr.view.calendar

/**
 * Told when the hour button of CalendarDayView is pressed, to pick the time of day.
 */
interface HourMinuteListener {
    fun onActionWithHour()
}
