/*
 * Launches MainActivity and checks that the pager has four pages and that the bar's titles are in
 * order. It then taps each tab through HomeScreen.selectTab, checking that the pager moved to that
 * index and that a resumed fragment of the expected class exists. Tabs are visited in index order,
 * so each switch starts from the previous tab.
 */
package com.caldazo.vergil

import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.fragment.DeviceFragment
import com.caldazo.avengers.fragment.GameBoostFragment
import com.caldazo.avengers.fragment.MonitorFragment
import com.caldazo.avengers.fragment.SniperFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherShowsFourTabsAndEachTabAttachesItsFragment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)

        val titles = HomeScreen.tabTitles(activity.findViewById(R.id.home_tab))
        assertEquals(listOf("Game", "Sniper", "Monitor", "System"), titles)

        val expected = listOf(GameBoostFragment::class.java, SniperFragment::class.java,
            MonitorFragment::class.java, DeviceFragment::class.java)
        for ((index, type) in expected.withIndex()) {
            HomeScreen.selectTab(activity, index)
            assertEquals(index, pager.currentItem)
            // Filtering by isResumed separates the page on screen from other fragments the manager
            // still holds.
            val shown = activity.supportFragmentManager.fragments.filter { it.isResumed }
            assertTrue("tab $index shows ${type.simpleName}", shown.any { type.isInstance(it) })
        }
    }
}
