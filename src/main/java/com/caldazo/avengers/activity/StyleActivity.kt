/*
 * Shows fifteen theme circles, each holding a ThemeIcon as its first child, and lets the user pick
 * one as the app style. All circles share one click listener. A click puts every icon in mode 5
 * and the clicked one in mode 2, then saves that icon's position in ThemeResources.getIcons() and
 * its image resource id. On start, initViews gives mode 2 to the circle whose icon position equals
 * the saved index, so the choice is shown again when the screen reopens.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.manager.ThemeIconStore
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import config.ThemeIndexStore
import config.ThemeResources
import res.ResIds
import res.ResLayouts

class StyleActivity : SwipeActivity() {

    /**
     * Filled once in initViews in circle order 1 to 15; onThemeClick walks it to reset every
     * circle before marking the clicked one.
     */
    private val themeLayouts = mutableListOf<ThemeCircleLayout>()
    /**
     * A single listener serves every circle and passes the activity itself, so the handler can
     * reach themeLayouts.
     */
    private val clickListener = View.OnClickListener { v -> onThemeClick(this, v) }


    /**
     * Both stores are written from the same icon on each click, which keeps the saved index and
     * resource id in step. Example: if the clicked icon's resource is third in getIcons(), index 2
     * is saved, and the next initViews marks that circle again.
     */
    private fun onThemeClick(activity: StyleActivity, v: View) {
        val circle = v as ThemeCircleLayout
        for (layout in activity.themeLayouts) {
            (layout.getChildAt(0) as ThemeIcon).setColorMode(5)
        }
        (circle.getChildAt(0) as ThemeIcon).setColorMode(2)
        // indexOf gives -1 when the icon's resource is not in the list, and that -1 is saved as
        // the index.
        val index = ThemeResources.getIcons().indexOf((circle.getChildAt(0) as ThemeIcon).getImageResId())
        ThemeIndexStore.setThemeIndex(index)
        ThemeIconStore.setThemeIcon((circle.getChildAt(0) as ThemeIcon).getImageResId())
    }

    override fun isSwipeEnabled() = true

    override fun getLayoutId() = ResLayouts.activity_style

    override fun initViews() {
        // Every circle layout needs a ThemeIcon at child 0, because the casts here and in
        // onThemeClick throw otherwise.
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_1)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_2)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_3)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_4)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_5)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_6)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_7)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_8)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_9)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_10)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_11)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_12)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_13)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_14)
        themeLayouts += findViewById<ThemeCircleLayout>(ResIds.style_circle_15)
        // These lookups return the same views already added to themeLayouts, so a clicked circle
        // is one of those reset in onThemeClick.
        findViewById<ThemeCircleLayout>(ResIds.style_circle_1).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_2).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_3).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_4).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_5).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_6).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_7).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_8).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_9).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_10).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_11).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_12).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_13).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_14).setOnClickListener(clickListener)
        findViewById<ThemeCircleLayout>(ResIds.style_circle_15).setOnClickListener(clickListener)
        // The saved style's circle starts highlighted.
        for (layout in themeLayouts) {
            val icon = layout.getChildAt(0) as ThemeIcon
            // An icon missing from getIcons() yields -1 here and gets mode 2 only when the stored
            // index is also -1.
            icon.setColorMode(if (ThemeResources.getIcons().indexOf(icon.getImageResId()) == ThemeIndexStore.getThemeIndex()) 2 else 5)
        }
    }
}
