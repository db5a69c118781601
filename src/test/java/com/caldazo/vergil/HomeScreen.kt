/*
 * Test helpers that locate the tab bar's title views by id and tap the tab holding a given title.
 * They also collect the visible, non-blank texts of a view tree in depth-first order. selectTab
 * advances the main looper afterwards, so the caller sees the finished switch.
 */
package com.caldazo.vergil

import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: the texts that a view shows, in layout order. */
object HomeScreen {
    /** Taps tab [index] of the tab bar as a user does, and lets the switch finish. */
    fun selectTab(activity: MainActivity, index: Int) {
        val bar = activity.findViewById<View>(R.id.home_tab)
        // The tab is the child of the bar's row that holds the title.
        var tab: View = tabTitleViews(bar)[index]
        // Climbs from the title until its grandparent is the bar, so the view clicked is a direct
        // child of the bar's row; a title with no such ancestor ends in a cast failure at the
        // root.
        while ((tab.parent as View).parent !== bar) {
            tab = tab.parent as View
        }
        tab.performClick()
        // Advances the looper clock by two seconds so the switch's posted work and animations
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun tabTitleViews(view: View): List<TextView> {
        if (view is TextView && view.id == R.id.tab_title) return listOf(view)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { tabTitleViews(view.getChildAt(it)) }
        return emptyList()
    }

    /** The titles of the tab bar's tabs, shown or not (only the selected tab shows its title). */
    fun tabTitles(view: View): List<String> = tabTitleViews(view).map { it.text.toString() }

    fun texts(view: View): List<String> {
        // A view that is not VISIBLE hides its whole subtree, even children marked visible, and
        // blank texts are dropped.
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }
}
