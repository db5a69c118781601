/*
 * Shows the upgrade page with a toolbar and two cards, both of which call
 * PendingIntentUtil.gotoGooglePlay with the same package name. updateSystemBars picks the status
 * and navigation bar colors from the theme's dark mode and from whether light bars can be applied.
 * onDestroy clears all pending work on the main-thread handler. setTab and scrollToNextPage write
 * currentPage directly.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.caldazo.walkr.theme.ThemeFloatRect
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.NavigationBarUtil
import com.caldazo.walkr.util.PendingIntentUtil
import com.caldazo.walkr.util.StatusBarUtil
import res.ResColors
import res.ResIds
import res.ResLayouts

class UpgradeActivity : BaseThemeActivity() {

    /**
     * Runs the page's delayed steps (UpgradeActivityRunnable); a user drag clears them
     * (UpgradePageChangeListener).
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The page shown, as the page listener last reported it. */
    @JvmField
    var currentPage = 0

    fun scrollToNextPage() {
        // Adds one without checking any bound, so a call on page 2 gives 3.
        currentPage++
    }

    fun setTab(tab: Int) {
        currentPage = tab
    }

    private fun onMarvelClick(activity: UpgradeActivity, v: View) {
        PendingIntentUtil.gotoGooglePlay(activity, "com.caldazo.marvel")
    }

    private fun onMarvelUpgradeClick(activity: UpgradeActivity, v: View) {
        PendingIntentUtil.gotoGooglePlay(activity, "com.caldazo.marvel")
    }

    override fun getToolbarColor(): Int {
        return ThemeManager.getInstance().getToolbarColor()
    }

    override fun getNavigationBarColor(): Int {
        return resources.getColor(ResColors.upgrade_navigation_bar)
    }

    override fun updateSystemBars() {
        var statusBarColor: Int
        var navBarColor: Int

        // In dark mode the status bar takes the toolbar color and the navigation bar takes the
        // upgrade color resource, without checking whether the mode calls succeeded.
        if (ThemeManager.getInstance().isDarkMode()) {
            StatusBarUtil.setDarkMode(this)
            statusBarColor = getToolbarColor()
            StatusBarUtil.setColor(this, statusBarColor)
            NavigationBarUtil.setLightMode(this)
            navBarColor = getNavigationBarColor()
        } else {
            // fall back to the theme's bar color when light bars can't be applied
            statusBarColor =
                if (useLightBars() && !StatusBarUtil.setLightMode(this)) ThemeManager.getInstance().getToolbarColor()
                else getToolbarColor()
            StatusBarUtil.setColor(this, statusBarColor)
            navBarColor =
                if (useLightBars() && !NavigationBarUtil.setLightMode(this)) ThemeManager.getInstance().getToolbarColor()
                else getNavigationBarColor()
        }

        NavigationBarUtil.setColor(this, navBarColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayouts.activity_upgrade)
        findViewById<ThemeToolbar>(ResIds.upgrade_toolbar).setTitleRes(0)
        findViewById<ThemeFloatRect>(ResIds.marvel_card).setOnClickListener { v -> onMarvelClick(this, v) }
        findViewById<ThemeFloatRect>(ResIds.marvel_upgrade).setOnClickListener {
                v -> onMarvelUpgradeClick(this, v)
        }
    }

    override fun onDestroy() {
        // Passing null removes every callback and message posted to this handler, so no delayed
        // step runs after the activity is gone. This happens before super.onDestroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
