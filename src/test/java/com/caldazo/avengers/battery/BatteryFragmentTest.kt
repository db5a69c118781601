/*
 * Checks that BatteryFragment shows six rows filled from the system battery broadcast. The test
 * posts a sticky ACTION_BATTERY_CHANGED before the fragment exists and hosts the fragment in a
 * bare FragmentActivity. It then idles the looper and reads the visible texts of the first six
 * view holders.
 */
package com.caldazo.avengers.battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.caldazo.vergil.HomeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryFragmentTest {

    @Test
    fun showsEveryRowWithTheBatterysValues() {
        // A sticky broadcast stays stored after sending, so a receiver registered later still gets
        // it. Voltage is in millivolts and temperature in tenths of a degree: 4012 shows as 4.01
        // V, 312 as 31°C, and level 37 of scale 100 as 37 %.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BatteryFragment()
        // commitNow attaches the fragment and creates its view synchronously, so the list exists
        // once queued work has run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.getRecyclerView()
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, so a
        // missing row fails here at the !!.
        val rows = (0 until 6).map { HomeScreen.texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertEquals(listOf(
            listOf("Power"),
            listOf("37 %", "Charging"),
            listOf("Health"),
            listOf("Voltage", "The battery voltage", "4.01 V"),
            listOf("Temperature", "The battery temperature", "31°C"),
            listOf("Status", "Charging or discharging", "Charging"),
        ), rows)
    }
}
