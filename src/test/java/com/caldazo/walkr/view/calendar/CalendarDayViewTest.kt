/*
 * Drives CalendarDayView through its header cells. The view sits in an activity and receives its
 * start date from a background coroutine. Before each tap the test measures, lays out and draws
 * the view. Results are read from the dates the listener's checkDate receives and from daysInMonth
 * and dayOfMonth. waitFor polls these values because the updates do not arrive synchronously. The
 * test ends by checking the height of a five-row month and that detaching the view takes it out of
 * AppConfig.listeners.
 */
package com.caldazo.walkr.view.calendar

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

/** The month picker: its header arrows move the shown month back and forth. */
@RunWith(RobolectricTestRunner::class)
class CalendarDayViewTest {

    /**
     * Pixel width shared by measure, layout, the bitmap and tapHeader's column arithmetic, so a
     * tap lands where the view drew the cell.
     */
    private val width = 700
    /**
     * Every date passed to checkDate, in call order; the test counts them to know when each tap
     * has been handled.
     */
    private val dates = ArrayList<Date>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries up to 300 rounds, idling the main looper and then sleeping 20 ms, so it gives up after
     * roughly 6 s plus idle time and names the awaited state.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun dip(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

    private fun draw(view: CalendarDayView) {
        // Uses the height the view wrote into its own layout params rather than WRAP_CONTENT,
        // which the later height assertion relies on.
        val height = view.layoutParams.height
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        // the header's hit areas are set while drawing
        view.draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
    }

    /** Taps the centre of header cell [column] (0 previous year, 1 previous month, 5 next month, 6 next year). */
    private fun tapHeader(view: CalendarDayView, column: Int) {
        draw(view)
        val gap = dip(8f)
        // Seven cells share the width with six 8 dp gaps; at density 1, cell = (700 - 48) / 7 ≈
        // 93.14, so column 5's centre is 5 × 101.14 + 46.57 ≈ 552.3.
        val cell = (width - gap * 6) / 7
        val x = column * (cell + gap) + cell / 2
        // Halfway down a 32 dp band at the top, where the header cells are.
        val y = dip(32f) / 2
        // A DOWN and an UP at the same point 10 ms apart form a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Gives the zero-based Calendar.MONTH constant, matching Calendar.APRIL and the like in the
     * assertions.
     */
    private fun month(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.MONTH)

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun arrowsMoveMonthsAndYears() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CalendarDayView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply {
            addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        view.listener = object : ActionCallback {
            override fun onActionProgress(progress: Float, action: Int) {}

            override fun checkDate(date: Date) {
                synchronized(dates) { dates.add(date) }
            }
        }
        // Only the fields up to seconds are set; milliseconds stay as they were at creation, which
        // no assertion depends on.
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 15, 10, 0, 0) }.time
        // updateTime runs off the test thread, so its effect is awaited with waitFor rather than
        // read right away.
        GlobalScope.launch { view.updateTime(start) }
        waitFor("March") { view.daysInMonth == 31 && view.dayOfMonth == 15 }

        tapHeader(view, 5)
        // Next month keeps day 15; April has 30 days and yields the first checkDate call.
        waitFor("April") { view.daysInMonth == 30 && dates.size == 1 }
        assertEquals(Calendar.APRIL, month(dates[0]))
        assertEquals(15, view.dayOfMonth)

        tapHeader(view, 1)
        // Returning to March is seen only as a second reported date; the second tap then reaches
        // February 2026, which has 28 days.
        waitFor("back to March") { dates.size == 2 }
        tapHeader(view, 1)
        waitFor("February") { view.daysInMonth == 28 && dates.size == 3 }
        assertEquals(Calendar.MARCH, month(dates[1]))
        assertEquals(Calendar.FEBRUARY, month(dates[2]))

        // The next-year cell keeps the month, so February 2026 becomes February 2027, not a leap
        // year and again 28 days.
        tapHeader(view, 6)
        waitFor("next year") { dates.size == 4 }
        val nextYear = Calendar.getInstance().apply { time = dates[3] }
        assertEquals(2027, nextYear.get(Calendar.YEAR))
        assertEquals(Calendar.FEBRUARY, nextYear.get(Calendar.MONTH))
        assertEquals(28, view.daysInMonth)
        // February 2027 starts on a Monday: five rows of days
        assertEquals((dip(10f) * 2 + dip(32f) * 2 + (dip(8f) * 5 + dip(32f) * 5 + dip(24f))).toInt(), view.layoutParams.height)

        // a picker taken off the screen no longer hears theme changes
        assertTrue(AppConfig.listeners.contains(view))
        // Replacing the content view detaches the picker, and that detachment is what removes it
        // from AppConfig.listeners.
        activity.setContentView(FrameLayout(activity))
        assertFalse(AppConfig.listeners.contains(view))
    }
}
