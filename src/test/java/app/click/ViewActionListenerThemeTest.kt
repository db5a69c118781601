/*
 * Builds a theme setting row by hand under Robolectric, from a divider and six CircleCheckView
 * swatches with the theme ids. It binds a ThemeColorPresenter to the row through PresenterManager
 * and sends a click on the red swatch through ViewActionListener. The click must store theme_red
 * under KEY_THEME, set AppConfig.currentTheme and leave only the red swatch checked. The second
 * half plants a marker under KEY_THEME while currentTheme already names red, then taps red again.
 */
package app.click

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import app.common.AppContextHolder
import app.ui.ThemeColorPresenter
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.PresenterManager
import com.caldazo.walkr.view.CircleCheckView
import config.AppConfig
import model.BindEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewActionListenerThemeTest {

    @Test
    fun themeSwatchStoresKeyThemeAndChecksIt() {
        val context = RuntimeEnvironment.getApplication()
        val row = LinearLayout(context)
        row.addView(View(context).apply { id = R.id.setting_item_divider }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        // associateWith keeps each swatch under its id so the checks below can reach it; each
        // swatch is also added to the row.
        val swatches = listOf(R.id.theme_purple, R.id.theme_green, R.id.theme_blue, R.id.theme_yellow, R.id.theme_red, R.id.theme_orange)
            .associateWith { id -> CircleCheckView(context, null, 0).also { it.id = id; row.addView(it) } }
        val presenter = ThemeColorPresenter()
        // The row is wrapped in a FrameLayout and taken back out with getChildAt(0), so the root
        // handed to PresenterManager has a parent.
        PresenterManager(FrameLayout(context).apply { addView(row) }.getChildAt(0)).apply {
            attach(presenter)
            bindAll(BindEvent(0, 8))
        }

        ViewActionListener(presenter, 11).onClick(swatches.getValue(R.id.theme_red))

        assertEquals("theme_red", AppContextHolder.prefs!!.getString("KEY_THEME", null))
        assertEquals("theme_red", AppConfig.currentTheme)
        assertTrue(swatches.getValue(R.id.theme_red).checked)
        assertFalse(swatches.getValue(R.id.theme_blue).checked)

        // Tapping the theme in use again writes nothing.
        AppContextHolder.prefs!!.edit().putString("KEY_THEME", "theme_red_marker").commit()
        // The marker differs from every theme name, so finding it unchanged after the tap shows
        // that the tap wrote nothing.
        AppConfig.currentTheme = "theme_red"
        ViewActionListener(presenter, 11).onClick(swatches.getValue(R.id.theme_red))
        assertEquals("theme_red_marker", AppContextHolder.prefs!!.getString("KEY_THEME", null))
    }
}
