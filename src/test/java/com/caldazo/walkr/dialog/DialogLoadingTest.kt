/*
 * Shows DialogLoading in a fresh FragmentActivity after a callback sets its title or subtitle. It
 * then drains the main looper so the dialog's views exist, and checks which of the title,
 * subtitle, cancel button and loading view are visible. It also checks that touching outside the
 * dialog does not cancel it.
 */
package com.caldazo.walkr.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogLoadingTest {

    private fun showLoading(configure: (DialogLoading) -> Unit): DialogLoading {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DialogLoading()
        // Configuration happens before show, so the values are in place when the dialog builds its
        // views.
        configure(dialog)
        dialog.show(activity)
        // Runs the posted show work, after which the view fields and the dialog can be read.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun emptyTitleIsGoneAndSubtitleShows() {
        val dialog = showLoading { it.subtitle = "Cleaning" }

        assertNotNull(dialog.titleView)
        // No title was set, so the title view is GONE rather than left empty.
        assertEquals(View.GONE, dialog.titleView.visibility)
        assertEquals(View.VISIBLE, dialog.subtitleView.visibility)
        assertEquals("Cleaning", dialog.subtitleView.text.toString())
        // The cancel button keeps its place but is hidden; the jumping view shows.
        assertEquals(View.INVISIBLE, dialog.cancelButton.visibility)
        assertEquals(View.VISIBLE, dialog.loadingView.visibility)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun nonEmptyTitleIsShownWithItsText() {
        val dialog = showLoading { it.title = "Boosting" }

        assertEquals(View.VISIBLE, dialog.titleView.visibility)
        assertEquals("Boosting", dialog.titleView.text.toString())
        // Only a title was set, so the subtitle is GONE.
        assertEquals(View.GONE, dialog.subtitleView.visibility)
    }

    @Test
    fun touchOutsideDoesNotCancel() {
        val dialog = showLoading { }
        // setCanceledOnTouchOutside(false): the dialog stays after the shown checks.
        assertFalse(shadowOf(dialog.dialog!!).isCancelableOnTouchOutside)
    }
}
