/*
 * Shows a row of six theme colour circles and marks the one that matches AppConfig.currentTheme.
 * Clicks on any circle go to a single ViewActionListener with code 11. bind must run before
 * selectTheme, because bind assigns the lateinit views that selectTheme updates.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import app.click.ViewActionListener
import config.AppConfig
import model.BindEvent
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.CircleCheckView

class ThemeColorPresenter: Presenter() {
    /**
     * A single listener instance, shared by all six circles.
     */
    val themeClickListener = ViewActionListener(this, 11)
    lateinit var themePurple: CircleCheckView
    lateinit var themeGreen: CircleCheckView
    lateinit var themeBlue: CircleCheckView
    lateinit var themeYellow: CircleCheckView
    lateinit var themeRed: CircleCheckView
    lateinit var themeOrange: CircleCheckView

    override fun bind(event: BindEvent?) {
        // The bound data is the divider's side margin, with 0 used when the event or its data is
        // null. Data that is not an Int throws.
        val padding = event?.data as Int? ?: 0
        view.findViewById<View>(R.id.setting_item_divider).let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = padding
            params.rightMargin = padding
            it.layoutParams = params
        }

        // The views are looked up again on every bind, so the fields always point at the current
        // view.
        themePurple = view.findViewById(R.id.theme_purple)
        themeGreen = view.findViewById(R.id.theme_green)
        themeBlue = view.findViewById(R.id.theme_blue)
        themeYellow = view.findViewById(R.id.theme_yellow)
        themeRed = view.findViewById(R.id.theme_red)
        themeOrange = view.findViewById(R.id.theme_orange)
        themePurple.setOnClickListener(themeClickListener)
        themeGreen.setOnClickListener(themeClickListener)
        themeBlue.setOnClickListener(themeClickListener)
        themeYellow.setOnClickListener(themeClickListener)
        themeRed.setOnClickListener(themeClickListener)
        themeOrange.setOnClickListener(themeClickListener)

        // After the listeners are attached, the stored theme is marked checked.
        selectTheme(AppConfig.currentTheme)
    }

    /**
     * All six circles are cleared first, so at most one stays checked. For example, "theme_blue"
     * checks only themeBlue. A name that matches no case leaves every circle unchecked.
     */
    fun selectTheme(theme: String) {
        themePurple.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themeRed.setCheck(false)
        themeOrange.setCheck(false)

        when (theme) {
            "theme_purple" -> themePurple.setCheck(true)
            "theme_green" -> themeGreen.setCheck(true)
            "theme_blue" -> themeBlue.setCheck(true)
            "theme_yellow" -> themeYellow.setCheck(true)
            "theme_red" -> themeRed.setCheck(true)
            "theme_orange" -> themeOrange.setCheck(true)
        }
    }
}
