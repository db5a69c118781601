/*
 * Robolectric tests of the monitor tab, the third page of MainActivity's ViewPager. openMonitorTab
 * moves the pager to page 2 and returns the resumed MonitorFragment, and find collects every view
 * with a given id in a tree. The tests read static listener lists and private curve points by
 * reflection. They check one card per CPU core with its frequency text, the locked cool card and
 * the statistics picker. They also check that destroying the launcher removes its CPU sampling
 * listeners.
 */
package com.caldazo.avengers.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.vergil.MainActivity
import com.caldazo.walkr.math.MathCurveView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import res.R

/** The Monitor tab as a user reaches it: the launcher's third tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class MonitorTabTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Page 2 is the third page; the first idle lets the pager create and resume the fragment, and
     * the second runs the work that fragment posts in turn.
     */
    private fun openMonitorTab(): Pair<MainActivity, MonitorFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MonitorFragment>().first { it.isResumed }
        idle()
        return activity to fragment
    }

    /**
     * Depth first, the view itself before its children; it does not stop at a match, so nested
     * views sharing the id are all returned.
     */
    private fun find(view: View, id: Int): List<View> {
        val found = if (view.id == id) listOf(view) else emptyList()
        if (view !is ViewGroup) return found
        return found + (0 until view.childCount).flatMap { find(view.getChildAt(it), id) }
    }

    @Test
    fun closingTheLauncherTakesItsCardsOffTheCpuSampling() {
        // listeners is a static field, read with get(null); toList copies it so the before
        // snapshot does not change along with the live list.
        val field = CpuInfoManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        fun listeners() = (field.get(null) as List<*>).toList()
        val before = listeners()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        idle()
        assertTrue(listeners().size > before.size)

        // Destroying the whole activity and then idling must leave exactly the listeners that were
        // there before it was created.
        controller.pause().stop().destroy()
        idle()
        assertEquals(before, listeners())
    }

    @Test
    fun monitorTabShowsACardPerCoreWithItsFrequency() {
        val (_, fragment) = openMonitorTab()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val cores = CpuInfoManager.getCoreCount()
        assertTrue(cores > 0)
        val coreCards = find(list, R.id.root_layout)
        assertEquals(cores, coreCards.size)
        // Hosts without cpufreq or a "cpu MHz" line (some ARM machines) give no frequency at all.
        val hostHasFrequency = File("/sys/devices/system/cpu/cpu0/cpufreq").exists() ||
            File("/proc/cpuinfo").readText().contains("cpu MHz")
        // The text must be a number, a space and KHz, MHz or GHz, such as 1.8 GHz; it must also be
        // nonzero only on hosts that expose a frequency.
        for ((index, card) in coreCards.withIndex()) {
            val current = card.findViewById<TextView>(R.id.current).text.toString()
            assertTrue("core $index shows '$current'", current.matches(Regex("[0-9.]+ [KMG]Hz")))
            if (hostHasFrequency) {
                assertTrue("core $index is read on this host", CpuInfoManager.getCpuCurFreq(index) > 0)
                assertTrue("core $index shows '$current'", !current.startsWith("0 "))
            }
            assertTrue(card.findViewById<TextView>(R.id.max).text.endsWith("Hz"))
        }
        // the information card and the hardware-independent rows
        assertEquals(cores.toString(), find(list, R.id.cores).filterIsInstance<TextView>().single().text.toString())

        // live sampling feeds the per-core curves
        val wave = coreCards.first().findViewById<MathCurveView>(R.id.wave)
        // Polls up to 100 times, 50 ms of real time each, about 5 s in all, for the first core's
        // curve to receive samples.
        for (i in 0 until 100) {
            if (points(wave).isNotEmpty()) break
            Thread.sleep(50)
            idle()
        }
        assertTrue(points(wave).isNotEmpty())
    }

    @Test
    fun coolCardIsLockedBehindThePurchase() {
        val (activity, fragment) = openMonitorTab()
        val cool = fragment.requireView().findViewById<View>(R.id.main_container)
        assertEquals(View.VISIBLE, cool.visibility)
        // The cool card is shown while the cleanup container is INVISIBLE; without the purchase, a
        // tap only shows the feature_locked toast and starts nothing.
        assertEquals(View.INVISIBLE, fragment.requireView().findViewById<View>(R.id.cleanup_container).visibility)
        cool.performClick()
        idle()
        assertEquals(activity.getString(R.string.feature_locked), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun historyButtonOpensTheStatisticPicker() {
        val (activity, fragment) = openMonitorTab()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        find(list, R.id.history_button).single().performClick()
        idle()
        // The picker is found by its simple class name used as the fragment tag; its core list
        // holds one entry per core plus one more.
        val picker = activity.supportFragmentManager.findFragmentByTag(CpuStatisticPicker::class.java.simpleName)
        assertNotNull(picker)
        val cards = picker!!.requireView().findViewById<RecyclerView>(R.id.stat_picker_core)
        assertEquals(1 + CpuInfoManager.getCoreCount(), cards.adapter!!.itemCount)
    }

    /**
     * Reads MathCurveView's private primaryPoints list by reflection; the unchecked cast assumes
     * its elements are BigDecimal.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun points(view: MathCurveView): List<java.math.BigDecimal> =
            MathCurveView::class.java.getDeclaredField("primaryPoints").apply { isAccessible = true }.get(view) as List<java.math.BigDecimal>
    }
}
