/*
 * Robolectric tests that walk the settings flow the way a user does. A test opens the launcher,
 * taps its settings button and follows the started intent into SettingActivity, then taps rows and
 * checks which activity each tap starts. The helpers work as a chain: openSettings builds both
 * activities and forces a full-screen layout so list rows exist, texts walks the visible view
 * tree, and row picks the list child whose text matches. Other tests build ColorActivity,
 * StyleActivity and UpgradeActivity directly and check what a pick saves and how a fresh instance
 * shows it.
 */
package com.caldazo.avengers.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.ColorManager
import com.caldazo.avengers.presenter.PrivacyCardPresenter
import com.caldazo.boat.manager.BaseManager
import com.caldazo.vergil.MainActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.view.CircleCheckView
import config.ThemeIndexStore
import config.ThemeResources
import model.CardModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.ColorSettings

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Runs every task queued on the main looper, so posted adapter updates and layout passes
     * happen before the test looks at views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects the non-blank text of every visible TextView below view, depth first; a hidden
     * parent hides its whole subtree, so GONE or INVISIBLE rows add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920 pixels; without this the RecyclerView has no
     * size and creates no child rows for row to find.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The settings screen, opened from the launcher's settings button. */
    private fun openSettings(): SettingActivity {
        // setup drives the activity through create, start and resume, so the settings button is
        // attached and clickable.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.home_settings).performClick()
        // The click only records an intent in the shadow; SettingActivity is built from that same
        // intent, so any extras it carries reach the settings screen.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        layout(settings.window.decorView)
        idle()
        return settings
    }

    /** The row of the list that shows [text]. */
    private fun row(activity: SettingActivity, text: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Only children the RecyclerView has already laid out are searched; first throws
        // NoSuchElementException when no visible row shows text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    @Test
    fun launcherButtonOpensSettingsWithItsCards() {
        val settings = openSettings()
        val list = settings.findViewById<RecyclerView>(R.id.recycler_view)
        // Not pro, ads not removed, a package without an ad unit: upgrade card, style, colour, privacy.
        assertEquals(listOf(666002, 1060, 1061, 666001), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        val shown = texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Upgrade to Pro", "Style", "Colour", "Privacy policy")))

        // Each nextStartedActivity call removes the intent it returns, so each assertion sees only
        // the activity started by the click just before it.
        row(settings, "Style").performClick()
        assertEquals(StyleActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        row(settings, "Colour").performClick()
        assertEquals(ColorActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.setting_upgrade_card).performClick()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // This package has no policy url: the privacy row does nothing.
        row(settings, "Privacy policy").performClick()
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun privacyCardOpensItsUrl() {
        val settings = openSettings()
        // Inflating with a null parent gives a detached card, which is enough for the presenter to
        // attach its click handling outside the list.
        val view = settings.layoutInflater.inflate(R.layout.card_setting_item, null)
        val presenter = PrivacyCardPresenter()
        presenter.attach(view)
        // A hand-built model bound through the presenter, as the adapter would bind it, shows that
        // a set url turns the click into an ACTION_VIEW on that url.
        val model = CardModel(666001)
        model.url = "https://apps.example/privacy"
        model.type = R.drawable.ic_privacy
        model.title = "Privacy policy"
        presenter.performBind(model)
        view.performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://apps.example/privacy", intent.dataString)
    }

    @Test
    fun colourPickIsSavedToldAndCheckedOnReopen() {
        // Records each colour the manager reports, in order, so the test can check that one click
        // fires exactly one notification.
        val told = ArrayList<Int>()
        val listener = object : ColorManager.ColorListener {
            override fun onColorChanged(color: Int) {
                told += color
            }
        }
        ColorManager.addListener(listener)
        // ColorManager keeps its listeners across tests; the finally block removes this one even
        // when an assertion fails.
        try {
            val activity = Robolectric.buildActivity(ColorActivity::class.java).setup().get()
            val pick = activity.findViewById<CircleCheckView>(R.id.color_check_5)
            val expected = activity.getColor(R.color.color_pick_5)
            assertEquals(expected, pick.getColor())
            pick.performClick()
            assertEquals(expected, ColorSettings.getColor())
            assertEquals(listOf(expected), told)
            assertTrue(pick.checked)
            assertFalse(activity.findViewById<CircleCheckView>(R.id.color_check_1).checked)

            // A second instance must show pick 5 checked from the saved colour, not from the first
            // activity's state.
            val reopened = Robolectric.buildActivity(ColorActivity::class.java).setup().get()
            assertTrue(reopened.findViewById<CircleCheckView>(R.id.color_check_5).checked)
            assertFalse(reopened.findViewById<CircleCheckView>(R.id.color_check_1).checked)
        } finally {
            ColorManager.removeListener(listener)
        }
    }

    @Test
    fun stylePickSavesIndexAndIconAndIsHighlightedOnReopen() {
        val activity = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        // The third circle is stored as index 2, so indexes start at zero; both the icon list
        // entry and the KEY_THEME_ICON pref get ic_style_3.
        activity.findViewById<ThemeCircleLayout>(R.id.style_circle_3).performClick()
        assertEquals(2, ThemeIndexStore.getThemeIndex())
        assertEquals(R.drawable.ic_style_3, ThemeResources.getIcons()[2])
        assertEquals(R.drawable.ic_style_3, BaseManager.prefs().getInt("KEY_THEME_ICON", 0))

        val reopened = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        // On reopen, the picked icon is tinted with ThemeManager colour 2 and an unpicked one with
        // colour 5, each as an SRC_IN filter compared by value.
        val themeColour = PorterDuffColorFilter(ThemeManager.getInstance().getColor(2), PorterDuff.Mode.SRC_IN)
        val textColour = PorterDuffColorFilter(ThemeManager.getInstance().getColor(5), PorterDuff.Mode.SRC_IN)
        val icon3 = reopened.findViewById<ThemeCircleLayout>(R.id.style_circle_3).getChildAt(0) as ThemeIcon
        val icon1 = reopened.findViewById<ThemeCircleLayout>(R.id.style_circle_1).getChildAt(0) as ThemeIcon
        assertEquals(themeColour, icon3.colorFilter)
        assertEquals(textColour, icon1.colorFilter)
    }

    @Test
    fun upgradeButtonsFireTheStoreIntent() {
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        // The button and the card must each start the same store ACTION_VIEW; each pass consumes
        // the one intent its click started.
        for (id in intArrayOf(R.id.marvel_upgrade, R.id.marvel_card)) {
            activity.findViewById<View>(id).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertNotNull(intent)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("market://details?id=com.caldazo.marvel", intent.dataString)
        }
    }
}
