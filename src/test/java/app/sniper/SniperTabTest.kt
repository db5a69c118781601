/*
 * Robolectric tests for the Sniper tab of MainActivity and the SniperOverlay singleton it drives.
 * Each test opens the launcher, switches the pager to the Sniper page and idles the main looper so
 * the overlay views are built and added. openPanel and press then click views inside the overlay.
 * Settings are seeded and read through the default shared preferences, whose keys hold the move
 * unit, the x and y offsets, the scale and the alpha. The tests check the overlay's origin, its
 * window x and y, and the stored values after each action.
 */
package app.sniper

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerImpl
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.caldazo.vergil.MainActivity
import com.caldazo.vergil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.shadows.ShadowSettings
import android.provider.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The Sniper tab, reached from the launcher, shows the crosshair overlay, and its
 * control panel moves, scales and centres it, keeping the values in the settings.
 */
@RunWith(RobolectricTestRunner::class)
class SniperTabTest {

    /**
     * The default preferences file, named from the package name plus _preferences, which is the
     * file PreferenceManager.getDefaultSharedPreferences opens.
     */
    private val prefs by lazy {
        val context: Context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @Before
    fun freshOverlay() {
        // SniperOverlay is a process singleton: make init build its views for this test's app.
        SniperOverlay.screenWidth = 0
        SniperOverlay.screenHeight = 0
        // Granted for every test so that opening the tab can show the overlay; the last test
        // revokes it.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun openSniperTab(): MainActivity {
        // setup runs create, start and resume, and makes the activity visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The launcher opens on the Game tab: no crosshair until the Sniper tab is chosen.
        assertTrue(SniperOverlay.screenWidth == 0 || !SniperOverlay.isSniperShown())
        // Page 1 of the pager is the Sniper tab; idling runs the work posted by the page change.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the crosshair, which opens the control panel. */
    private fun openPanel() {
        SniperOverlay.floatingSniperView.findViewById<View>(2131231530).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SniperOverlay.floatingCtrlView.parent != null)
    }

    private fun press(id: Int) {
        SniperOverlay.floatingCtrlView.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shadow's view list holds every view added through this window manager, so it shows
     * whether the overlay was really added.
     */
    private fun windowViews(activity: MainActivity): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl).views

    @Test
    fun sniperTabShowsTheCrosshairInTheWindowManager() {
        val activity = openSniperTab()

        assertTrue(SniperOverlay.isSniperShown())
        assertTrue(windowViews(activity).contains(SniperOverlay.floatingSniperView))
        val crosshair = SniperOverlay.floatingSniperView.findViewById<View>(2131231530)
        assertTrue(crosshair.isShown)
        // Centred on the screen centre.
        assertEquals(SniperOverlay.screenWidth, SniperOverlay.floatingSniperView.originX)
        assertEquals(SniperOverlay.screenHeight, SniperOverlay.floatingSniperView.originY)
    }

    @Test
    fun rightPressMovesByTheStoredUnitAndStoresTheOffset() {
        // With a unit of 25 and a stored x offset of 20, one right press moves both the origin and
        // the window x by 25 and stores 20 + 25 = 45.
        prefs.edit().putInt("key_increment_unit", 25).putInt("key_increment_x", 20).commit()
        openSniperTab()
        openPanel()
        val sniper = SniperOverlay.floatingSniperView
        val x = sniper.originX
        val windowX = (sniper.layoutParams as WindowManager.LayoutParams).x

        press(R.id.sniper_move_right)

        assertEquals(x + 25, sniper.originX)
        assertEquals(windowX + 25, (sniper.layoutParams as WindowManager.LayoutParams).x)
        assertEquals(45, prefs.getInt("key_increment_x", 0))
    }

    @Test
    fun scaleStopsAt300() {
        // Starting at 280 means the scale-up presses run into the cap, so the stored value and the
        // label both stop at 300.
        prefs.edit().putInt("key_sniper_scale", 280).commit()
        openSniperTab()
        openPanel()
        val scaleText = SniperOverlay.floatingCtrlView.findViewById<TextView>(R.id.scale_text)
        assertEquals("280%", scaleText.text.toString())

        press(R.id.sniper_scale_up)
        press(R.id.sniper_scale_up)
        press(R.id.sniper_scale_up)

        assertEquals(300, prefs.getInt("key_sniper_scale", 0))
        assertEquals("300%", scaleText.text.toString())
        val rectangle = SniperOverlay.floatingSniperView.findViewById<View>(R.id.rectangle)
        // The rectangle's width is the base size times scale / 100, so 300 gives snapBaseSize * 3.
        assertEquals(SniperOverlay.snapBaseSize * 3, rectangle.layoutParams.width)
        // scaled, the crosshair stays centred on its origin
        val sniper = SniperOverlay.floatingSniperView
        val params = sniper.layoutParams as WindowManager.LayoutParams
        // Window x plus half the view's width equals originX, so after a resize the window sits at
        // x = originX - width / 2, and the same holds for y.
        assertEquals(sniper.originX, params.x + sniper.width / 2)
        assertEquals(sniper.originY, params.y + sniper.height / 2)
    }

    @Test
    fun resetCentresTheCrosshair() {
        openSniperTab()
        openPanel()
        // No move unit is stored here, and the asserts below show that each press moves 10 px: one
        // right press gives screenWidth + 10, and two down presses store 20.
        press(R.id.sniper_move_right)
        press(R.id.sniper_move_down)
        press(R.id.sniper_move_down)
        val sniper = SniperOverlay.floatingSniperView
        assertEquals(SniperOverlay.screenWidth + 10, sniper.originX)
        assertEquals(20, prefs.getInt("key_increment_y", 0))

        press(R.id.sniper_reset)

        assertEquals(SniperOverlay.screenWidth, sniper.originX)
        assertEquals(SniperOverlay.screenHeight, sniper.originY)
        // A default of -1 tells a stored 0 apart from a missing key, so these asserts prove that
        // reset writes zeros and does not delete the keys.
        assertEquals(0, prefs.getInt("key_increment_x", -1))
        assertEquals(0, prefs.getInt("key_increment_y", -1))
    }

    @Test
    fun storedScaleAlphaAndOffsetAreInForceAfterARestart() {
        // Scale 150 gives a width of (base * 1.5).toInt(), alpha 50 gives 0.5, and the offsets 30
        // and -20 are added to the origin as soon as the tab opens.
        prefs.edit().putInt("key_sniper_scale", 150).putInt("key_sniper_alpha", 50)
            .putInt("key_increment_x", 30).putInt("key_increment_y", -20).commit()
        openSniperTab()

        val rectangle = SniperOverlay.floatingSniperView.findViewById<View>(R.id.rectangle)
        assertEquals((SniperOverlay.snapBaseSize * 1.5f).toInt(), rectangle.layoutParams.width)
        assertEquals(0.5f, SniperOverlay.floatingSniperView.alpha, 0.001f)
        assertEquals(SniperOverlay.screenWidth + 30, SniperOverlay.floatingSniperView.originX)
        assertEquals(SniperOverlay.screenHeight - 20, SniperOverlay.floatingSniperView.originY)
    }

    @Test
    fun withoutLeaveToDrawOverAppsTheTabOpensThePermissionPage() {
        // Revokes the permission that @Before granted, so the tab starts the system
        // overlay-permission page instead of showing the crosshair.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = openSniperTab()
        // Either condition passes: screenWidth still at 0 means the overlay was never set up;
        // otherwise the overlay must be hidden.
        assertTrue(SniperOverlay.screenWidth == 0 || !SniperOverlay.isSniperShown())
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }
}
