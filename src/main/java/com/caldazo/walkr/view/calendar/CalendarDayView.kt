/*
 * Draws a month calendar picker on a Canvas and turns taps into date changes. The layout has a
 * header row of navigation boxes, a weekday row, a grid of day cells and a bottom row of buttons.
 * updateTime works out the month's day texts, grid offset and row count on a background
 * dispatcher, then swaps them into the view's fields in one Main-thread block and resizes the
 * view. onDraw paints every box and records its bounds in the RectF fields, and the touch listener
 * hit-tests a tap against those recorded bounds. Every navigation path computes a date, awaits
 * updateTime, then reports the date through listener.checkDate; colours are reloaded from
 * AppConfig whenever it calls onCheckChanged.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.caldazo.walkr.R
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AppConfig
import config.CheckListener
import util.DateHelper

class CalendarDayView : View, CheckListener {
    companion object {
        private const val DEFAULT_OFFSET = 0
    }

    /**
     * Weekday labels in Sunday-first order; onDraw rotates them by one when weekBegin is not
     * SUNDAY.
     */
    private val weekName = arrayListOf(
        context.getString(R.string.world_sunday),
        context.getString(R.string.world_monday),
        context.getString(R.string.world_tuesday),
        context.getString(R.string.world_wednesday),
        context.getString(R.string.world_thursday),
        context.getString(R.string.world_friday),
        context.getString(R.string.world_saturday)
    )

    /**
     * One-based day of the selected date. onDraw highlights it and selectDay measures tap offsets
     * from it.
     */
    var dayOfMonth = 0

    var daysInMonth = 0
    /**
     * Number of grid cells before day 1 in the first row, 0 to 6, set by updateTime for the
     * current weekBegin.
     */
    var dayOffset = DEFAULT_OFFSET
    /**
     * Week mode highlights the whole row of the selected day and fills the padding cells with
     * numbers from the neighbouring months. It also hides the hour box and ignores taps on it.
     */
    var weekSelect = false
    /**
     * Only SUNDAY is tested for; any other value lays the grid out Monday-first.
     */
    var weekBegin = Calendar.SUNDAY
    var showHour = true
    var negativeText: String = context.getString(R.string.world_cancel)
    var positiveText: String = context.getString(R.string.world_ok)
    /**
     * Base date for every navigation step. It is only replaced inside updateTime's Main-thread
     * block.
     */
    private var selectedDate = Date()

    /**
     * The header, button and hour rects are filled by onDraw and read by the touch listener, so
     * their hit areas match the most recent draw and are empty before the first one.
     */
    private val dayRect = RectF()
    private val weekRect = RectF()
    private val prevYearRect = RectF()
    private val prevMonthRect = RectF()
    private val titleRect = RectF()
    private val nextMonthRect = RectF()
    private val nextYearRect = RectF()
    private val hourRect = RectF()
    private val negativeRect = RectF()
    private val positiveRect = RectF()
    /**
     * Scratch rect reused to centre each arrow icon inside its box.
     */
    private val iconRect = RectF()

    /**
     * Day numbers of the previous month shown in the leading cells; filled only in week mode.
     */
    private var daysBeforeText = arrayListOf<String>()
    private var daysText = arrayListOf<String>()

    /**
     * rectList holds one rect per day of the month, with entry 0 for the first day. rectBeforeList
     * and rectAfterList hold the leading and trailing padding cells in week mode.
     */
    private var rectList = arrayListOf<RectF>()
    private var rectBeforeList = arrayListOf<RectF>()
    private var rectAfterList = arrayListOf<RectF>()
    private var titleText = ""
    private var timeText = ""

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedDayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val weekPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Sizes are converted from dp using the system display metrics, not this view's context.
     */
    private val smallTextHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics)
    private val cellGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    private val cornerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val weekTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val weekHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics)
    private val weekCorner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    private val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics)

    /**
     * Decoded once per view and drawn tinted through iconPaint's colour filter.
     */
    private val prevIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_cal_arrow_left)
    private val nextIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_cal_arrow_right)

    var listener: ActionCallback? = null
    var hmListener: HourMinuteListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Registers for theme callbacks and sets up the three text paints with centred alignment, so
     * drawText x values are cell centres.
     */
    init {
        AppConfig.register(this)

        dayPaint.apply {
            typeface = AppConfig.loadTypeface("fonts/marvel.ttf")
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.CENTER
        }

        selectedDayPaint.apply {
            typeface = AppConfig.loadTypeface("fonts/marvel.ttf")
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.CENTER
        }

        weekPaint.apply {
            typeface = AppConfig.loadTypeface("fonts/marvel.ttf")
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.CENTER
        }

        updateColors()

        // The down position is kept in left/top and the up position in right/bottom. Hit testing
        // uses only left/top, so a tap counts for the box where the finger went down.
        val lastDown = RectF()
        // Consumes every event; only ACTION_UP reaches the hit tests below.
        setOnTouchListener(View.OnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastDown.left = motionEvent.x
                    lastDown.top = motionEvent.y
                    return@OnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    lastDown.right = motionEvent.x
                    lastDown.bottom = motionEvent.y
                }
                else -> return@OnTouchListener true
            }
            val x = lastDown.left
            val y = lastDown.top

            // The header and bottom boxes do not overlap in onDraw's layout, so at most one branch
            // matches. Navigation runs on Dispatchers.Default, and updateTime moves the UI changes
            // back to Main.
            when {
                prevYearRect.contains(x, y) -> GlobalScope.launch(Dispatchers.Default) {
                    moveToPreviousYear()
                }
                prevMonthRect.contains(x, y) -> GlobalScope.launch(Dispatchers.Default) {
                    moveToPreviousMonth()
                }
                titleRect.contains(x, y) -> GlobalScope.launch(Dispatchers.Default) {
                    moveToMonthStart()
                }
                nextMonthRect.contains(x, y) -> GlobalScope.launch(Dispatchers.Default) {
                    moveToNextMonth()
                }
                nextYearRect.contains(x, y) -> GlobalScope.launch(Dispatchers.Default) {
                    moveToNextYear()
                }
                // The bottom buttons only notify the listener, told apart by the second argument
                // (3 for the negative box, 1 for the positive box), and do not change the date.
                negativeRect.contains(x, y) -> {
                    listener?.onActionProgress(0f, 3)
                }
                positiveRect.contains(x, y) -> {
                    listener?.onActionProgress(0f, 1)
                }
            }

            // Hour taps are accepted only outside week mode and only when someone listens,
            // matching onDraw, which lays out hourRect only when not in week mode.
            if (!weekSelect && hmListener != null) {
                when {
                    hourRect.contains(x, y) -> {
                        hmListener?.onActionWithHour()
                    }
                }
            }

            // Position in rectList is the zero-based day, which is what selectDay expects.
            for (index in rectList.indices) {
                if (rectList[index].contains(x, y)) {
                    GlobalScope.launch(Dispatchers.Default) {
                        selectDay(index)
                    }
                    break
                }
            }

            // Leading cells map to negative indices. With 3 leading cells, the first gives -3,
            // which selectDay resolves to three days before the first of the month.
            for (index in rectBeforeList.indices) {
                if (rectBeforeList[index].contains(x, y)) {
                    GlobalScope.launch(Dispatchers.Default) {
                        selectDay(index - rectBeforeList.size)
                    }
                    break
                }
            }

            // Trailing cells continue past the month. In a 30-day month, the first trailing cell
            // gives index 30, which is the day after day 30.
            for (index in rectAfterList.indices) {
                if (rectAfterList[index].contains(x, y)) {
                    GlobalScope.launch(Dispatchers.Default) {
                        selectDay(index + rectList.size)
                    }
                    break
                }
            }
            true
        })
    }

    /**
     * Copies the current AppConfig colours into the paints. LightingColorFilter multiplies each
     * icon pixel by colorText and adds nothing, so white icon pixels take the text colour.
     */
    private fun updateColors() {
        selectedPaint.color = AppConfig.colorSelectedBg
        bgPaint.color = AppConfig.colorBg
        dayPaint.color = AppConfig.colorText
        weekPaint.color = AppConfig.colorText
        selectedDayPaint.color = AppConfig.colorSelectedText
        iconPaint.colorFilter = LightingColorFilter(AppConfig.colorText, 0)
    }

    /**
     * Because the Main-thread block is launched inside withContext, this call returns only after
     * the new state has been applied to the view.
     */
    suspend fun updateTime(date: Date) = withContext(Dispatchers.Default) {
        val dateStart = DateHelper.startOfMonth(date)

        val calendar = Calendar.getInstance()
        calendar.time = date
        // Month length comes from the given date, which lies in the same month as dateStart.
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. For a month starting on Wednesday (4), a
        // Sunday-first grid gets offset 3 and a Monday-first grid gets 2; for a Sunday start in a
        // Monday-first grid, 1 wraps to 1+5=6.
        val dayOffsetLocal = if (weekBegin == Calendar.SUNDAY) {
            calendar.time = dateStart
            calendar.get(Calendar.DAY_OF_WEEK) - 1
        } else {
            calendar.time = dateStart
            val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
            if (weekDay - 2 < 0) weekDay + 5 else weekDay - 2
        }

        // Six rows only when the cells overflow 35. For example, 31 days with offset 5 gives 36
        // cells and 6 rows; otherwise 5 rows are used.
        val weekCount = if ((daysInMonth + dayOffsetLocal) > 35) 6f else 5f
        // Height is two margins, the header and bottom-button rows, the weekday row, and one cell
        // plus one gap per grid row. This matches onDraw, whose bottom row is anchored to the
        // view's height.
        val totalHeight = weekTopMargin * 2 + (smallTextHeight * 2 + (cellGap * weekCount + smallTextHeight * weekCount + weekHeight))

        // Results are built in local lists and published together later, so onDraw never mixes
        // lists from two months.
        val daysBeforeTextLocal = ArrayList<String>()
        val daysTextLocal = ArrayList<String>()
        val rectListLocal = ArrayList<RectF>()
        val rectBeforeListLocal = ArrayList<RectF>()
        val rectAfterListLocal = ArrayList<RectF>()

        // 当月天数
        val zeroCalendar = Calendar.getInstance()
        // Each day gets an empty rect for onDraw to position, and a label taken from the day of
        // month of dateStart plus i days.
        for (i in 0 until daysInMonth) {
            rectListLocal.add(RectF())
            val dateToShow = if (i == 0) {
                dateStart
            } else {
                zeroCalendar.time = dateStart
                zeroCalendar.add(Calendar.DAY_OF_YEAR, i)
                zeroCalendar.time
            }
            zeroCalendar.time = dateToShow

            daysTextLocal.add(zeroCalendar.get(Calendar.DAY_OF_MONTH).toString())
        }

        // 周组件模式特有(前)
        if (weekSelect) {
            // 月初不足一周, 在最前面显示前一个月的日期
            for (i in 0 until dayOffsetLocal) {
                // Offsets run from -dayOffsetLocal up to -1, so the labels come out in ascending
                // date order, ending the day before dateStart.
                val offset = -(dayOffsetLocal - i)
                zeroCalendar.time = if (offset == 0) {
                    dateStart
                } else {
                    zeroCalendar.time = dateStart
                    zeroCalendar.add(Calendar.DAY_OF_YEAR, offset)
                    zeroCalendar.time
                }

                daysBeforeTextLocal.add(zeroCalendar.get(Calendar.DAY_OF_MONTH).toString())
                rectBeforeListLocal.add(RectF())
            }

            // 月末不足一周, 补齐后面的格子
            val afterCount = 7 - (dayOffsetLocal + daysInMonth) % 7
            for (i in 0 until afterCount) {
                rectAfterListLocal.add(RectF())
            }
        }

        // All fields read by onDraw and by the touch listener are replaced here on the Main
        // thread. layoutParams is used without a null check, so the view must already have layout
        // params.
        launch(Dispatchers.Main) {
            this@CalendarDayView.selectedDate = date
            val dayCalendar = Calendar.getInstance()
            dayCalendar.time = date
            dayOfMonth = dayCalendar.get(Calendar.DAY_OF_MONTH)
            timeText = DateHelper.format(selectedDate, "HH:mm")
            titleText = DateHelper.formatWithResource(selectedDate, R.string.world_year_month)

            this@CalendarDayView.daysInMonth = daysInMonth
            this@CalendarDayView.dayOffset = dayOffsetLocal
            this@CalendarDayView.daysBeforeText = daysBeforeTextLocal
            this@CalendarDayView.daysText = daysTextLocal
            this@CalendarDayView.rectList = rectListLocal
            this@CalendarDayView.rectBeforeList = rectBeforeListLocal
            this@CalendarDayView.rectAfterList = rectAfterListLocal

            val params = layoutParams
            params.height = totalHeight.toInt()
            layoutParams = params
            requestLayout()

            invalidate()
        }
    }

    /**
     * Calendar.add clamps the day, so stepping back a year from Feb 29 lands on Feb 28.
     */
    private suspend fun moveToPreviousYear() {
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.add(Calendar.YEAR, -1)
        val date = calendar.time
        updateTime(date)
        listener?.checkDate(date)
    }

    /**
     * Calendar.add clamps to the shorter month, so one month back from Mar 31 gives the last day
     * of February.
     */
    private suspend fun moveToPreviousMonth() {
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.add(Calendar.MONTH, -1)
        val date = calendar.time
        updateTime(date)
        listener?.checkDate(date)
    }

    private suspend fun moveToNextMonth() {
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.add(Calendar.MONTH, 1)
        val date = calendar.time
        updateTime(date)
        listener?.checkDate(date)
    }

    private suspend fun moveToNextYear() {
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.add(Calendar.YEAR, 1)
        val date = calendar.time
        updateTime(date)
        listener?.checkDate(date)
    }

    /**
     * Tapping the title jumps to the date DateHelper.startOfMonth gives for the current month.
     */
    private suspend fun moveToMonthStart() {
        val date = DateHelper.startOfMonth(selectedDate)
        updateTime(date)
        listener?.checkDate(date)
    }

    @Suppress("unused")
    suspend fun moveToMonthEnd() {
        // Lands one second before the start of the following month, as DateHelper computes it.
        val monthStart = DateHelper.startOfMonth(selectedDate)
        val calendar = Calendar.getInstance()
        calendar.time = monthStart
        calendar.add(Calendar.MONTH, 1)
        val nextMonth = calendar.time
        calendar.time = nextMonth
        calendar.add(Calendar.SECOND, -1)
        val date = calendar.time
        updateTime(date)
        listener?.checkDate(date)
    }

    /**
     * index is a zero-based day of the displayed month. The difference index+1-dayOfMonth is added
     * to selectedDate through DAY_OF_YEAR, which rolls into adjacent months and years and keeps
     * the time of day. With dayOfMonth 10 and index 14, it moves 5 days forward to the 15th.
     */
    suspend fun selectDay(index: Int) {
        val date = if ((index + 1 - dayOfMonth) != 0) {
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            calendar.add(Calendar.DAY_OF_YEAR, index + 1 - dayOfMonth)
            calendar.time
        } else {
            selectedDate
        }
        updateTime(date)
        listener?.checkDate(date)
    }

    /**
     * The flag is ignored; any change just reloads the colours and repaints.
     */
    override fun onCheckChanged(checked: Boolean) {
        updateColors()
        invalidate()
    }

    // Theme changes are heard only while the view is in a window, so a discarded picker is let go.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppConfig.register(this)
        updateColors()
    }

    override fun onDetachedFromWindow() {
        // Removes itself straight from AppConfig's listener collection, the counterpart of
        // register in onAttachedToWindow.
        AppConfig.listeners.remove(this)
        super.onDetachedFromWindow()
    }

    /**
     * Painting also positions every hit rect, so what is drawn and what the touch listener tests
     * always agree.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until updateTime has run once, so every hit rect stays empty and taps
        // do nothing.
        if (daysText.isEmpty()) {
            return
        }

        // Seven columns separated by six gaps. With a width of 700px and a gap of 24px, each cell
        // is (700-144)/7 ≈ 79.4px.
        val cellWidth = (width - cellGap * 6) / 7
        var top = 0f

        // 第一行
        prevYearRect.left = 0f
        prevYearRect.top = top
        prevYearRect.right = cellWidth
        prevYearRect.bottom = smallTextHeight
        canvas.drawRoundRect(prevYearRect, cornerSize, cornerSize, bgPaint)
        iconRect.left = (prevYearRect.width() - iconSize) / 2 + prevYearRect.left
        iconRect.right = iconRect.left + iconSize
        iconRect.top = (prevYearRect.height() - iconSize) / 2 + prevYearRect.top
        iconRect.bottom = iconRect.top + iconSize
        canvas.drawBitmap(prevIcon, null, iconRect, iconPaint)

        prevMonthRect.left = prevYearRect.right + cellGap
        prevMonthRect.top = top
        prevMonthRect.right = prevMonthRect.left + cellWidth
        prevMonthRect.bottom = smallTextHeight
        canvas.drawRoundRect(prevMonthRect, cornerSize, cornerSize, bgPaint)
        iconRect.left = (prevMonthRect.width() - iconSize) / 2 + prevMonthRect.left
        iconRect.right = iconRect.left + iconSize
        iconRect.top = (prevMonthRect.height() - iconSize) / 2 + prevMonthRect.top
        iconRect.bottom = iconRect.top + iconSize
        canvas.drawBitmap(prevIcon, null, iconRect, iconPaint)

        // The title spans three columns and two gaps, so the header's 1+1+3+1+1 columns line up
        // with the seven-column grid.
        titleRect.left = prevMonthRect.right + cellGap
        titleRect.top = top
        titleRect.right = titleRect.left + cellWidth * 3 + cellGap * 2
        titleRect.bottom = smallTextHeight
        canvas.drawRoundRect(titleRect, cornerSize, cornerSize, bgPaint)
        canvas.drawText(titleText, titleRect.left + titleRect.width() / 2, titleRect.top + smallTextHeight * 0.6f, dayPaint)

        nextMonthRect.left = titleRect.right + cellGap
        nextMonthRect.top = top
        nextMonthRect.right = nextMonthRect.left + cellWidth
        nextMonthRect.bottom = smallTextHeight
        canvas.drawRoundRect(nextMonthRect, cornerSize, cornerSize, bgPaint)
        iconRect.left = (nextMonthRect.width() - iconSize) / 2 + nextMonthRect.left
        iconRect.right = iconRect.left + iconSize
        iconRect.top = (nextMonthRect.height() - iconSize) / 2 + nextMonthRect.top
        iconRect.bottom = iconRect.top + iconSize
        canvas.drawBitmap(nextIcon, null, iconRect, iconPaint)

        nextYearRect.left = nextMonthRect.right + cellGap
        nextYearRect.top = top
        nextYearRect.right = nextYearRect.left + cellWidth
        nextYearRect.bottom = smallTextHeight
        canvas.drawRoundRect(nextYearRect, cornerSize, cornerSize, bgPaint)
        iconRect.left = (nextYearRect.width() - iconSize) / 2 + nextYearRect.left
        iconRect.right = iconRect.left + iconSize
        iconRect.top = (nextYearRect.height() - iconSize) / 2 + nextYearRect.top
        iconRect.bottom = iconRect.top + iconSize
        canvas.drawBitmap(nextIcon, null, iconRect, iconPaint)

        // 第二行
        top = titleRect.bottom + weekTopMargin
        val bottom = top + weekHeight
        var left = 0f
        weekRect.top = top
        weekRect.bottom = bottom
        var weekNameShift = if (weekBegin == Calendar.SUNDAY) 0 else 1
        for (i in weekName.indices) {
            weekRect.left = i * (cellWidth + cellGap)
            weekRect.right = weekRect.left + cellWidth
            canvas.drawRoundRect(weekRect, weekCorner, weekCorner, bgPaint)
            // In a Monday-first grid, column 6 gives (6+1)%7 = 0, so Sunday appears last.
            val nameIndex = (i + weekNameShift) % weekName.size
            canvas.drawText(weekName[nameIndex], weekRect.left + cellWidth / 2, weekRect.top + weekHeight * 0.65f, weekPaint)
        }

        // 日期
        top = bottom
        // Must follow the same rule as weekCount in updateTime, or the grid would not fit the
        // height set there.
        var weekcount = 5
        if (dayOffset + daysInMonth > 35) {
            weekcount++
        }
        val dayHeight = smallTextHeight
        val dayGap = cellGap

        if (!weekSelect) {
            for (i in 0 until weekcount) {
                dayRect.top = top + (dayHeight + dayGap) * i + dayGap
                dayRect.bottom = dayRect.top + dayHeight
                for (j in 0 until 7) {
                    val index = i * 7 + j
                    // For padding cells, day falls below 1 or above daysInMonth; those cells get
                    // only a background and never match dayOfMonth.
                    val day = index - dayOffset + 1
                    dayRect.left = j * (cellWidth + cellGap)
                    dayRect.right = dayRect.left + cellWidth
                    if (dayOfMonth == day) {
                        canvas.drawRoundRect(dayRect, cornerSize, cornerSize, selectedPaint)
                    } else {
                        canvas.drawRoundRect(dayRect, cornerSize, cornerSize, bgPaint)
                    }

                    // Only in-month cells get a number and a hit rect.
                    if (index >= dayOffset && index < dayOffset + daysInMonth) {
                        rectList[index - dayOffset].left = dayRect.left
                        rectList[index - dayOffset].right = dayRect.right
                        rectList[index - dayOffset].top = dayRect.top
                        rectList[index - dayOffset].bottom = dayRect.bottom
                        if (dayOfMonth == day) {
                            canvas.drawText(daysText[index - dayOffset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, selectedDayPaint)
                        } else {
                            canvas.drawText(daysText[index - dayOffset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, dayPaint)
                        }
                    }
                }
            }
        } else {
            for (i in 0 until weekcount) {
                dayRect.top = top + (dayHeight + dayGap) * i + dayGap
                dayRect.bottom = dayRect.top + dayHeight
                // Row of the selected day. With dayOfMonth 10 and offset 3, (9+3)/7 = 1, so the
                // second row is highlighted.
                val currentWeek = (dayOfMonth - 1 + dayOffset) / 7 == i
                for (j in 0 until 7) {
                    val index = i * 7 + j
                    dayRect.left = j * (cellWidth + cellGap)
                    dayRect.right = dayRect.left + cellWidth
                    if (currentWeek) {
                        canvas.drawRoundRect(dayRect, cornerSize, cornerSize, selectedPaint)
                    } else {
                        canvas.drawRoundRect(dayRect, cornerSize, cornerSize, bgPaint)
                    }

                    // Leading cells line up one-to-one with rectBeforeList and daysBeforeText,
                    // which hold dayOffset entries.
                    if (index < dayOffset) {
                        val offset = index
                        rectBeforeList[offset].left = dayRect.left
                        rectBeforeList[offset].right = dayRect.right
                        rectBeforeList[offset].top = dayRect.top
                        rectBeforeList[offset].bottom = dayRect.bottom
                        if (currentWeek) {
                            canvas.drawText(daysBeforeText[offset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, selectedDayPaint)
                        } else {
                            canvas.drawText(daysBeforeText[offset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, dayPaint)
                        }
                    } else if (index < dayOffset + daysInMonth) {
                        val offset = index - dayOffset
                        rectList[offset].left = dayRect.left
                        rectList[offset].right = dayRect.right
                        rectList[offset].top = dayRect.top
                        rectList[offset].bottom = dayRect.bottom
                        if (currentWeek) {
                            canvas.drawText(daysText[offset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, selectedDayPaint)
                        } else {
                            canvas.drawText(daysText[offset], dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, dayPaint)
                        }
                    } else {
                        // Trailing cells index rectAfterList from 0, counting from the cell right
                        // after the last day.
                        val offset = index - dayOffset - daysInMonth
                        rectAfterList[offset].left = dayRect.left
                        rectAfterList[offset].right = dayRect.right
                        rectAfterList[offset].top = dayRect.top
                        rectAfterList[offset].bottom = dayRect.bottom
                        // Trailing numbers are computed directly as 1, 2, … because the next month
                        // always starts at day 1.
                        val dayNumber = index - dayOffset - daysInMonth + 1
                        if (currentWeek) {
                            canvas.drawText(dayNumber.toString(), dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, selectedDayPaint)
                        } else {
                            canvas.drawText(dayNumber.toString(), dayRect.left + cellWidth / 2, dayRect.top + dayHeight * 0.6f, dayPaint)
                        }
                    }
                }
            }
        }

        // 底部的按钮
        if (showHour && !weekSelect) {
            // The hour box spans the first two columns and their gap and sits on the view's bottom
            // edge.
            hourRect.left = 0f
            hourRect.top = height - smallTextHeight
            hourRect.right = cellWidth * 2 + cellGap
            hourRect.bottom = height.toFloat()
            canvas.drawRoundRect(hourRect, cornerSize, cornerSize, bgPaint)
            canvas.drawText(timeText, hourRect.left + hourRect.width() / 2, hourRect.top + smallTextHeight * 0.6f, dayPaint)
        }

        // The negative box starts after three columns and three gaps, covering columns 4 and 5.
        // This leaves column 3 empty after the hour box.
        left = cellGap * 3 + cellWidth * 3
        negativeRect.left = left
        negativeRect.top = height - smallTextHeight
        negativeRect.right = negativeRect.left + cellWidth * 2 + cellGap
        negativeRect.bottom = height.toFloat()
        canvas.drawRoundRect(negativeRect, cornerSize, cornerSize, bgPaint)
        canvas.drawText(negativeText, negativeRect.left + negativeRect.width() / 2, negativeRect.top + smallTextHeight * 0.6f, dayPaint)

        // The positive box is right-aligned over the last two columns and is filled with the
        // selected colours to stand out.
        left = width - cellWidth * 2 - cellGap
        positiveRect.left = left
        positiveRect.top = height - smallTextHeight
        positiveRect.right = width.toFloat()
        positiveRect.bottom = height.toFloat()
        canvas.drawRoundRect(positiveRect, cornerSize, cornerSize, selectedPaint)
        canvas.drawText(positiveText, positiveRect.left + positiveRect.width() / 2, positiveRect.top + smallTextHeight * 0.6f, selectedDayPaint)
    }
}
