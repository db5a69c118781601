/*
 * Checks that ClickHandler passes a tap to its wrapped listener only when at least 1000 ms have
 * passed since the last accepted tap. Instead of waiting, the test writes fake earlier times into
 * the view's tag between taps.
 */
package app.click2

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClickHandlerTest {

    @Test
    fun secondTapWithinOneSecondIsDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        val handler = ClickHandler(view, 2, View.OnClickListener { clicks++ })

        handler.onClick(view)
        assertEquals(1, clicks)
        // The accepted tap's time is kept in the view's tag.
        val first = view.tag as Long

        // A tap 600 ms after the accepted one is dropped and leaves the stamp alone.
        view.tag = System.currentTimeMillis() - 600
        // The tag is read before the tap, so the next assertion can show that a dropped tap leaves
        // the tag as it was.
        val stamp = view.tag
        handler.onClick(view)
        assertEquals(1, clicks)
        assertEquals(stamp, view.tag)

        // A tap 1100 ms after the accepted one passes and stamps the view again.
        view.tag = System.currentTimeMillis() - 1100
        handler.onClick(view)
        assertEquals(2, clicks)
        // This checks >= rather than equality, because the new stamp is the current time, taken
        // after the first tap.
        assertEquals(true, (view.tag as Long) >= first)

        // Exactly one second later passes too: only taps under 1000 ms are dropped.
        view.tag = System.currentTimeMillis() - 1000
        handler.onClick(view)
        assertEquals(3, clicks)
    }
}
