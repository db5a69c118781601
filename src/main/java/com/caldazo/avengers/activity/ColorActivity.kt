/*
 * Shows fifteen round colour swatches, checks the one whose colour matches the saved colour, and
 * lets the user pick another. initViews fills checkViews and attaches one shared click listener to
 * every swatch. The listener then uses that list to clear all checks before checking the tapped
 * swatch. It saves the chosen colour to ColorSettings and tells ColorManager about the change.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.manager.ColorManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.view.CircleCheckView
import res.ResIds
import res.ResLayouts
import settings.ColorSettings

class ColorActivity : SwipeActivity() {

    /**
     * Holds the fifteen swatches in layout order. It is filled once by initViews and walked by the
     * click listener to clear every check, so a swatch left out of this list would stay checked
     * next to a newly picked one.
     */
    private val checkViews = ArrayList<CircleCheckView>()

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return ResLayouts.activity_color
    }

    /**
     * Collects the swatches, gives each the shared listener, then matches the checks to the stored
     * colour. If no swatch's colour equals the saved one, none starts checked. If two swatches
     * share that colour, both start checked.
     */
    override fun initViews() {
        checkViews.add(findViewById(ResIds.color_check_1))
        checkViews.add(findViewById(ResIds.color_check_2))
        checkViews.add(findViewById(ResIds.color_check_3))
        checkViews.add(findViewById(ResIds.color_check_4))
        checkViews.add(findViewById(ResIds.color_check_5))
        checkViews.add(findViewById(ResIds.color_check_6))
        checkViews.add(findViewById(ResIds.color_check_7))
        checkViews.add(findViewById(ResIds.color_check_8))
        checkViews.add(findViewById(ResIds.color_check_9))
        checkViews.add(findViewById(ResIds.color_check_10))
        checkViews.add(findViewById(ResIds.color_check_11))
        checkViews.add(findViewById(ResIds.color_check_12))
        checkViews.add(findViewById(ResIds.color_check_13))
        checkViews.add(findViewById(ResIds.color_check_14))
        checkViews.add(findViewById(ResIds.color_check_15))
        findViewById<CircleCheckView>(ResIds.color_check_1).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_2).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_3).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_4).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_5).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_6).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_7).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_8).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_9).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_10).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_11).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_12).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_13).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_14).setOnClickListener(checkClickListener)
        findViewById<CircleCheckView>(ResIds.color_check_15).setOnClickListener(checkClickListener)
        // The saved colour's swatch starts checked.
        for (view in checkViews) {
            view.setCheck(view.getColor() == ColorSettings.getColor())
        }
    }

    /**
     * Keeps a single swatch checked by clearing all of them first and then checking the tapped
     * view. Tapping the swatch that is already checked still saves and notifies again. The colour
     * is saved before ColorManager is notified.
     */
    private val checkClickListener = View.OnClickListener { v ->
        val checkView = v as CircleCheckView
        for (view in checkViews) {
            view.setCheck(false)
        }
        checkView.setCheck(true)
        ColorSettings.saveColor(checkView.getColor())
        ColorManager.notifyColorChanged(checkView.getColor())
    }
}
