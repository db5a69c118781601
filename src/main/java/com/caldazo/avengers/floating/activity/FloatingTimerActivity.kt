/*
 * Adds one 40 dp, full-width row per entry of MINUTES to the base column. Each row carries its
 * minutes in its tag and shares one id array with every other row's ClickHandler.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.click2.ClickHandler
import com.caldazo.avengers.floating.window.TimerFlipWindow
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

/**
 * A countdown window's duration: twelve options of minutes, the picked one highlighted
 * (ClickHandler 9).
 */
class FloatingTimerActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = model?.title ?: "Timer"

    /** The window this screen sets up: the model's, else the flip countdown. */
    fun getWindowClass(): Class<*> = model?.windowClass ?: TimerFlipWindow::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All twelve ids exist before any row is built, so every row's handler gets the full set,
        // its own id included.
        val ids = Array(MINUTES.size) { View.generateViewId() }
        val height = DensityUtil.dp2px(40f, this)
        MINUTES.forEachIndexed { i, minutes ->
            val option = ThemeRectRelativeLayout(this, null).apply {
                id = ids[i]
                // Kept as text, for example "15" for the 15-minute row.
                tag = minutes.toString()
                setColorMode(1)
                addView(ThemeTextView(this@FloatingTimerActivity, null).apply {
                    text = "$minutes min"
                    setColorMode(5)
                }, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                })
                setOnClickListener(ClickHandler(ids, 9, this@FloatingTimerActivity))
            }
            // 40 dp tall and as wide as the column.
            content.addView(option, android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height))
        }
    }

    companion object {
        /**
         * This order is the order on screen, from 1 to 90 minutes.
         */
        private val MINUTES = intArrayOf(1, 2, 3, 5, 10, 15, 20, 25, 30, 45, 60, 90)
    }
}
