package com.caldazo.avengers.battery

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.presenter.factory.ItemType
import com.caldazo.avengers.R
import com.caldazo.walkr.view.BaseViewHolderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import spacer.SpacerModel
import viewtype.ViewTypes

@RunWith(RobolectricTestRunner::class)
class BatteryFragmentTest {

    @Test
    fun buildsItsListAndBindsEveryRowThroughTheAdapter() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BatteryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = fragment.getAdapter()
        assertEquals(listOf(ItemType.TITLE, ItemType.BATTERY_INFO, ItemType.TITLE, ItemType.BATTERY_VOLTAGE,
            ItemType.BATTERY_TEMPERATURE, ItemType.BATTERY_STATUS, ViewTypes.SPACER), adapter.items.map { it.kind })
        assertEquals(activity.getString(R.string.power), adapter.items[0].data)
        assertEquals(activity.getString(R.string.health), adapter.items[2].data)
        assertEquals(R.string.voltage, adapter.items[3].data)

        // Every row is created and bound by the adapter, as the list does when it scrolls.
        val list: RecyclerView = fragment.getRecyclerView()
        for (position in 0 until adapter.itemCount) {
            val holder: BaseViewHolderFactory.Holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            if (adapter.items[position].kind == ViewTypes.SPACER) {
                // The bottom spacer takes its model's height.
                val height = (adapter.items[position].data as SpacerModel).height
                assertEquals(fragment.spacerHeight, height)
                assertEquals(height, holder.itemView.layoutParams.height)
            } else {
                // The factory has no presenter for these rows: each gets an empty row.
                assertNull(holder.presenterManager)
                assertEquals(0, holder.itemView.layoutParams.height)
            }
        }
        assertEquals(adapter.itemCount, (list.adapter as BaseViewHolderFactory).itemCount)
    }
}
