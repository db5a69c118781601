/*
 * Tests DialogTimeInput under Robolectric. It shows the dialog in a FragmentActivity and enters a
 * non-integer hour, which must shake the hour field and keep the dialog open. It then enters
 * 10:30, after which the positive button must remove the dialog.
 */
package com.caldazo.walkr.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTimeInputTest {

    @Test
    fun anHourThatIsNoNumberShakesTheFieldAndAValidTimeClosesTheDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DialogTimeInput()
        dialog.show(activity)
        // Lets pending main-thread work, such as the showing started by show, run before the
        // dialog's views are read.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.hourInput.setText("1.5")
        dialog.rootView.findViewById<View>(R.id.dialog_positive).performClick()
        // A non-null animation on the hour field is the only evidence of the shake that the test
        // checks.
        assertNotNull(dialog.hourInput.animation)
        assertTrue(dialog.dialog!!.isShowing)

        dialog.hourInput.setText("10")
        dialog.minuteInput.setText("30")
        dialog.rootView.findViewById<View>(R.id.dialog_positive).performClick()
        // Removal happens through queued main-thread work, so the looper is idled before isAdded
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
