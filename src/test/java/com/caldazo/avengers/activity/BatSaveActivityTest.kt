/*
 * Drives BatSaveActivity through its saver switch, its mode rows and the custom sound box, and
 * checks that each change reaches BatSaveManager and its stored preferences. Work that the manager
 * does off the main thread is awaited by polling: the test sleeps briefly and idles the main
 * looper until the expected effect shows or the attempts run out. The last part changes
 * BatSaveManager.saverSwitch directly and waits for the open screen's switch to follow.
 */
package com.caldazo.avengers.activity

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The battery saver screen that the battery widgets open: switch, modes and custom choices. */
@RunWith(RobolectricTestRunner::class)
class BatSaveActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun switchModesAndCustomChoicesGoThroughBatSaveManager() {
        val activity = Robolectric.buildActivity(BatSaveActivity::class.java).setup().get()
        val switch = activity.findViewById<CompoundButton>(R.id.bat_save_switch)
        // The switch starts out matching the manager's current state.
        assertEquals(BatSaveManager.saverSwitch, switch.isChecked)

        // Setting isChecked fires the switch's change listener, which updates the manager and
        // writes KEY_SAVER_SWITCH.
        switch.isChecked = true
        idle()
        assertTrue(BatSaveManager.saverSwitch)
        assertTrue(BaseManager.prefs().getBoolean("KEY_SAVER_SWITCH", false))

        activity.findViewById<View>(R.id.bat_save_mode_classic).performClick()
        idle()
        assertEquals("SAVER_MODE_CLASSIC", BatSaveManager.saverMode)
        // The custom choices stay hidden for the classic mode and appear only once the custom mode
        // is picked.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bat_save_custom).visibility)

        activity.findViewById<View>(R.id.bat_save_mode_custom).performClick()
        idle()
        assertEquals("SAVER_MODE_CUSTOM", BatSaveManager.saverMode)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bat_save_custom).visibility)
        // the sound box, checked while the sound is kept: clearing it stores the mute choice, and
        // the manager applies the saver again and tells its listeners
        var optChanges = 0
        BatSaveManager.addListener(object : BatSaveManager.SaverListener {
            override fun onSwitchChanged(isOn: Boolean) {}
            override fun onModeChanged(mode: String) {}
            override fun onOptChanged() { optChanges++ }
        })
        val sound = activity.findViewById<CompoundButton>(R.id.switch_custom_mute)
        assertTrue(sound.isChecked)
        sound.performClick()
        // The stored flag is the inverse of the box: an unchecked sound box stores
        // MODE_CUSTOM_MUTE as true.
        assertTrue(BaseManager.prefs().getBoolean("MODE_CUSTOM_MUTE", false))
        // Up to 200 rounds of 20 ms, about four seconds; once the listener has fired, the
        // remaining rounds do nothing. Expecting exactly one call shows that the listeners were
        // told once for this change.
        repeat(200) {
            if (optChanges == 0) {
                Thread.sleep(20)
                idle()
            }
        }
        assertEquals(1, optChanges)

        // a change made elsewhere shows on the open screen, once the manager has applied it
        BatSaveManager.saverSwitch = false
        repeat(200) {
            // repeat is inline, so this return leaves the whole test as a pass; running out of
            // rounds falls through to the throw below.
            if (!switch.isChecked) return
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("the switch did not follow BatSaveManager")
    }
}
