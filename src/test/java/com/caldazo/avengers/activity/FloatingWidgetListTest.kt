/*
 * Opens FloatingActivity the way the launcher does and checks its list: seven widget cards with
 * their titles in order, the page title, the closing note and a space card. The widget previews
 * are built off the main thread, so waitForWidgets polls until each of the seven cards holds
 * exactly one widget view. The test then checks that each widget's image views carry bitmaps. A
 * second test checks which taps close the screen and which do not.
 */
package com.caldazo.avengers.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.vergil.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The floating widget list, opened from the launcher's toolbar button. */
@RunWith(RobolectricTestRunner::class)
// a screen tall enough for every card of the list to be laid out
@Config(qualifiers = "w411dp-h3000dp")
class FloatingWidgetListTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Robolectric records the started intent instead of launching it, so the test checks the
     * intent's target and builds FloatingActivity from that same intent.
     */
    private fun openFromLauncher(): FloatingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.home_floating).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FloatingActivity::class.java.name, intent.component!!.className)
        val floating = Robolectric.buildActivity(FloatingActivity::class.java, intent).setup().get()
        idle()
        return floating
    }

    private fun rows(activity: FloatingActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // childCount counts only the rows the RecyclerView has laid out, not the adapter's items,
        // so rows that are not laid out are missed here.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Waits for the widgets, built off the main thread, to be applied into their cards. */
    private fun waitForWidgets(activity: FloatingActivity): List<FrameLayout> {
        // Up to 300 rounds of 20 ms, about six seconds, before the test fails.
        repeat(300) {
            val frames = rows(activity).mapNotNull { it.findViewById<FrameLayout>(R.id.widget_frame) }
            // Seven frames, each holding one child, means every card has had its single widget
            // view added.
            if (frames.size == 7 && frames.all { it.childCount == 1 }) return frames
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("the widgets were not applied")
    }

    /**
     * The safe cast gives null when the image is not a BitmapDrawable, so the checks below need
     * bitmap-backed images, not just any drawable.
     */
    private fun bitmapOf(view: View, id: Int) =
        ((view.findViewById<ImageView>(id).drawable as? BitmapDrawable)?.bitmap)

    @Test
    fun launcherButtonOpensTheListOfWidgetCards() {
        val floating = openFromLauncher()
        // Rows without a widget_title, such as the closing note, are dropped, which leaves the
        // seven titles in list order.
        val titles = rows(floating).mapNotNull { it.findViewById<TextView>(R.id.widget_title)?.text?.toString() }
        val res = floating.resources
        assertEquals(
            listOf(
                R.string.widget_marvel_title, R.string.widget_cpu_small_title, R.string.widget_ram_small_title,
                R.string.widget_bat_small_title, R.string.widget_cpu_mini_title, R.string.widget_ram_mini_title,
                R.string.widget_bat_mini_title
            ).map { res.getString(it) },
            titles
        )
        assertEquals(res.getString(R.string.floating_card_title), floating.findViewById<TextView>(R.id.floating_title).text.toString())
        // the closing note (1074) and the space card follow the widgets
        assertTrue(rows(floating).any { it is TextView && it.text.toString() == res.getString(R.string.widget_tip) })
        // Seven widget cards plus the closing note and the space card make 7 + 2 = 9 items.
        assertEquals(9, floating.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        val frames = waitForWidgets(floating)
        // the large widget: three numbers and their icon squares
        val marvel = frames[0].getChildAt(0)
        for (id in listOf(R.id.cpu_text, R.id.ram_text, R.id.battery_text, R.id.cpu_icon_background)) {
            assertNotNull(bitmapOf(marvel, id))
        }
        // the small and mini widgets: background, icon and number
        for (frame in frames.drop(1)) {
            val widget = frame.getChildAt(0)
            for (id in listOf(R.id.background, R.id.icon_background, R.id.icon_image, R.id.text_image)) {
                assertNotNull(bitmapOf(widget, id))
            }
        }
    }

    @Test
    fun backgroundAndCloseButtonCloseTheListButACardTapDoesNot() {
        val floating = openFromLauncher()
        // A tap on the card itself must not reach the background's close action.
        floating.findViewById<View>(R.id.floating_card).performClick()
        assertFalse(floating.isFinishing)
        floating.findViewById<View>(R.id.floating_background).performClick()
        assertTrue(floating.isFinishing)
        // A fresh screen is opened for the close button, because the first one is already
        // finishing.
        val other = openFromLauncher()
        other.findViewById<TextView>(R.id.floating_action).performClick()
        assertTrue(other.isFinishing)
    }
}
