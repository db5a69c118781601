/*
 * Launches the main activity under Robolectric, switches to the fourth tab and waits for its
 * device fragment to fill its adapter from a background thread. It then checks the six info cards'
 * titles in a fixed order. It compares the CPU card's "Cores" row with the number of processor
 * entries in the host's /proc/cpuinfo. It also checks that the first card's rows are visible on
 * screen.
 */
package com.caldazo.avengers.fragment

import android.os.Looper
import com.caldazo.vergil.HomeScreen
import com.caldazo.vergil.MainActivity
import item.InfoItem
import model.CardModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemTabTest {

    /**
     * Picks every adapter item whose id is 1020 or 1021, in adapter order; the test expects
     * exactly six such items.
     */
    private fun infoCards(fragment: DeviceFragment): List<CardModel> =
        (0 until fragment.modelAdapter.itemCount).map { fragment.modelAdapter.getItem(it) }
            .filter { it.id == 1020 || it.id == 1021 }

    @Test
    fun systemTabShowsTheSixDeviceCardsWithThisHostsValues() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 3 is the fourth tab, which MainActivityTest ties to the "System" title and
        // DeviceFragment.
        HomeScreen.selectTab(activity, 3)
        val fragment = activity.supportFragmentManager.fragments.first { it is DeviceFragment } as DeviceFragment
        // The cards are read on a background thread.
        for (i in 0 until 50) {
            // Polls at most 50 rounds of 100 ms (about five seconds), draining the main looper
            // each round so results posted from the background reach the adapter; if they never
            // arrive, the assertion below fails.
            if (infoCards(fragment).size == 6) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val cards = infoCards(fragment)
        assertEquals(listOf("System", "Memory", "Battery", "CPU", "Hardware", "Screen"), cards.map { it.title })

        // Index 3 is the CPU card, given the title order asserted just above.
        val cpuRows = cards[3].items!!.map { it as InfoItem }
        // Each logical core has one line beginning with "processor" in cpuinfo, so this count is
        // the host's core count.
        val hostCores = File("/proc/cpuinfo").readLines().count { it.startsWith("processor") }
        assertEquals(hostCores.toString(), cpuRows.first { it.title == "Cores" }.value)
        // The first card is on screen with its rows.
        assertTrue(HomeScreen.texts(fragment.requireView()).containsAll(listOf("System", "Android version", "SDK level", "35")))
    }
}
