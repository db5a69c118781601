/*
 * Robolectric tests for FloatingActivity's list of floating-window options. The first test reads
 * the adapter's items and checks the order of row kinds, the group titles, and each window row's
 * preference key paired with the window class it opens. It then checks that the same adapter backs
 * the on-screen RecyclerView. The second test clicks the first window row, follows the started
 * intent into FloatingDetailActivity and checks that the detail screen got that row's model.
 */
package com.caldazo.avengers.floating

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.presenter.factory.ItemType
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.avengers.floating.window.BatteryLevelWindow
import com.caldazo.avengers.floating.window.BatteryTempWindow
import com.caldazo.avengers.floating.window.CpuCurveWindow
import com.caldazo.avengers.floating.window.CpuProgressWindow
import com.caldazo.avengers.floating.window.CpuTempWindow
import com.caldazo.avengers.floating.window.CpuUsageWindow
import com.caldazo.avengers.floating.window.MonitorWindow
import com.caldazo.avengers.floating.window.PfsWindow
import com.caldazo.avengers.floating.window.RamUsageWindow
import com.caldazo.vergil.HomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewtype.ViewTypes

@RunWith(RobolectricTestRunner::class)
class FloatingActivityTest {

    @Test
    fun startsAndListsItsRowsInOrder() {
        val activity = Robolectric.buildActivity(FloatingActivity::class.java).setup().get()
        // Idling runs the posted list build and the first layout, so items and view holders exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val items = activity.getAdapter().items

        // This package is none of the ad or booster flavours: no ad row, pfs under "other".
        val expectedKinds = listOf(
            ItemType.FLOATING_HEADER,
            ItemType.GROUP_TITLE, ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER, ItemType.FLOATING_ITEM,
            ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER,
            ItemType.GROUP_TITLE, ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER,
            ItemType.GROUP_TITLE, ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER, ItemType.FLOATING_ITEM,
            ViewTypes.SPACER, ItemType.FLOATING_ITEM, ViewTypes.SPACER,
        )
        // After the header come three groups, each a title followed by items with a spacer before
        // and after every item: four CPU items, two battery and three other, 25 rows in all.
        assertEquals(expectedKinds, items.map { it.kind })

        // Group title rows carry their title text as the item data.
        val titles = items.filter { it.kind == ItemType.GROUP_TITLE }.map { it.data }
        assertEquals(listOf("CPU", "Battery", "Other"), titles)

        // Only window rows carry a FloatingModel, so the safe cast keeps the nine of them in list
        // order, matching the 4, 2 and 3 group counts above.
        val windows = items.mapNotNull { it.data as? FloatingModel }.map { it.key to it.windowClass }
        assertEquals(listOf(
            "key_floating_cpu_temp" to CpuTempWindow::class.java,
            "key_floating_cpu_usage" to CpuUsageWindow::class.java,
            "key_floating_cpu_progress" to CpuProgressWindow::class.java,
            "key_floating_cpu_curve" to CpuCurveWindow::class.java,
            "key_floating_battery_level" to BatteryLevelWindow::class.java,
            "key_floating_battery_temp" to BatteryTempWindow::class.java,
            "key_floating_pfs" to PfsWindow::class.java,
            "key_floating_monitor" to MonitorWindow::class.java,
            "key_floating_ram_usage" to RamUsageWindow::class.java,
        ), windows)

        // The list is on screen: the adapter is the RecyclerView's, and rows were laid out.
        val list = activity.findViewById<RecyclerView>(com.caldazo.avengers.R.id.recycler_view)
        assertEquals(items.size, list.adapter!!.itemCount)
        // A positive child count shows that layout actually created rows, not just that the
        // adapter reports items.
        assertTrue(list.childCount > 0)
    }

    @Test
    fun tappingAWindowRowOpensItsDetailScreenWithThatWindow() {
        val activity = Robolectric.buildActivity(FloatingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first FLOATING_ITEM is the first CPU row, the CPU temperature window.
        val position = activity.getAdapter().items.indexOfFirst { it.kind == ItemType.FLOATING_ITEM }
        val row = activity.getRecyclerView().findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(listOf("CPU temperature", "Shows the CPU temperature in a floating window"), HomeScreen.texts(row))

        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FloatingDetailActivity::class.java.name, started.component!!.className)
        // Building the detail screen from the started intent checks that the intent alone carries
        // enough to restore the same model and title.
        val detail = Robolectric.buildActivity(FloatingDetailActivity::class.java, started).setup().get()
        assertEquals("key_floating_cpu_temp", detail.model!!.key)
        assertEquals("CPU temperature", detail.getScreenTitle())
    }
}
