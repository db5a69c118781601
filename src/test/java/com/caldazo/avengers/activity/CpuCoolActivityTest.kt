/*
 * Starts CpuCoolActivity directly and runs one full cooling pass. The cool button is disabled
 * while the fan animation runs. Afterwards the list shows two cards, the temperature line shows
 * the done text, the unit is hidden, the button is enabled again, and the cooled flag and the
 * count are stored. idleFor moves the animation on in looper time, while a poll with real sleeps
 * waits for the rest of the work to land. A second tap on the button then finishes the activity.
 */
package com.caldazo.avengers.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import adapter.ModelAdapter
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.boat.manager.BaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.R
import java.time.Duration

/** The CPU cooler, started directly (in the app it is behind the purchase check). */
@RunWith(RobolectricTestRunner::class)
class CpuCoolActivityTest {

    @Test
    fun coolButtonRunsTheFanToTheDoneCard() {
        val activity = Robolectric.buildActivity(CpuCoolActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val temperature = activity.findViewById<TextView>(R.id.temperature)
        // Idling runs the posted work that fills in the temperature.
        looper.idle()
        assertTrue(temperature.text.isNotEmpty())

        val button = activity.findViewById<View>(R.id.button_cool)
        button.performClick()
        assertFalse(button.isEnabled)
        // the fan turns 20 times over 7.5 s
        looper.idleFor(Duration.ofMillis(8000))
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as ModelAdapter
        // Up to 100 rounds of 50 ms, about five seconds, until the list has its two cards and the
        // cooled flag is stored.
        for (i in 0 until 100) {
            if (adapter.itemCount == 2 && adapter.getItem(1).id == 1008 &&
                BaseManager.prefs().getBoolean("KEY_CPU_COOLED", false)) break
            Thread.sleep(50)
            looper.idle()
        }
        assertEquals(666005, adapter.getItem(0).id)
        assertEquals(1008, adapter.getItem(1).id)
        assertEquals(activity.getString(R.string.cool_done), temperature.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.unit).visibility)
        assertTrue(button.isEnabled)
        // 20 full turns of 360 degrees give a final rotation of 7200.
        assertEquals(7200f, activity.findViewById<View>(R.id.cool_fan).rotation, 0.01f)
        assertTrue(BaseManager.prefs().getBoolean("KEY_CPU_COOLED", false))
        // One cooling run adds exactly one to the stored count.
        assertEquals(1, BaseManager.prefs().getInt("KEY_COOL_COUNT", 0))

        // the done card tells the temperature now
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        looper.idle()
        val doneText = list.findViewById<TextView>(R.id.cool_done_text)
        assertTrue(doneText.text.startsWith("Background apps closed"))

        // the next tap leaves the screen
        button.performClick()
        assertTrue(activity.isFinishing)
    }
}
