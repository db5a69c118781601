/*
 * Builds each widget's RemoteViews through RemoteViewHelper, applies them to a FrameLayout and
 * inspects the ImageView bitmaps, since numbers are rendered as images. A number bitmap is checked
 * by redrawing the expected text with a matching paint and comparing pixels over the text's width
 * only. A neighbouring number must not match, which proves the comparison can tell digits apart.
 * Native graphics mode makes text actually rasterize. The battery widgets take their level from a
 * sticky battery broadcast.
 */
package com.caldazo.avengers.helper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import com.caldazo.avengers.R
import com.caldazo.walkr.util.ColorUtil
import com.caldazo.walkr.util.DensityUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Each widget builder's RemoteViews, applied to a FrameLayout, shows the given number, its icon and backgrounds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteViewHelperTest {

    /**
     * Set in setUp before every test.
     */
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    /**
     * All widths below are derived through this conversion, so the assertions hold at whatever
     * density the test runs with.
     */
    private fun dp(value: Float) = DensityUtil.dp2px(value, context)

    /**
     * Inflates the RemoteViews with a fresh FrameLayout as parent and returns the resulting view.
     */
    private fun apply(remoteViews: RemoteViews): View = remoteViews.apply(context, FrameLayout(context))

    private fun bitmap(view: View, id: Int): Bitmap {
        val drawable = view.findViewById<ImageView>(id).drawable
        // Fails with a readable message, instead of a cast exception, when the ImageView holds no
        // bitmap.
        assertTrue("view $id has no bitmap", drawable is BitmapDrawable)
        return (drawable as BitmapDrawable).bitmap
    }

    /** [text] drawn as the helper draws numbers, into a bitmap as large as [like]. */
    private fun drawn(text: String, like: Bitmap, baselineDp: Float): Bitmap {
        // Colour, size and typeface must equal those used for the widget numbers; any difference
        // changes pixels and makes sameText fail even for the right digits.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ColorUtil.getThemeColor(5)
            textSize = dp(20f).toFloat()
            typeface = ColorUtil.getTypeface(context, "fonts/marvel.ttf")
        }
        val bitmap = Bitmap.createBitmap(like.width, like.height, Bitmap.Config.ARGB_8888)
        // The text starts at x 0, with its baseline baselineDp below the top.
        Canvas(bitmap).drawText(text, 0f, dp(baselineDp).toFloat(), paint)
        return bitmap
    }

    private fun sameText(a: Bitmap, b: Bitmap, width: Int): Boolean {
        // Only the leftmost width columns, clamped to a's width, are compared, which keeps the
        // unit icon on the right out of the check; b must be at least as large, which drawn
        // guarantees.
        for (x in 0 until minOf(width, a.width)) for (y in 0 until a.height) {
            if (a.getPixel(x, y) != b.getPixel(x, y)) return false
        }
        return true
    }

    private fun hasInk(bitmap: Bitmap, width: Int): Boolean =
        (0 until minOf(width, bitmap.width)).any { x -> (0 until bitmap.height).any { y -> bitmap.getPixel(x, y) ushr 24 != 0 } }

    /** The number bitmap shows [text], and not [other], left of its unit icon ([width] pixels). */
    private fun assertNumber(number: Bitmap, text: String, other: String, baselineDp: Float, width: Int) {
        // Requires something to be drawn in the text area before the pixel comparisons.
        assertTrue(hasInk(number, width))
        assertTrue("the bitmap does not show $text", sameText(number, drawn(text, number, baselineDp), width))
        // A number one higher must not match; otherwise a comparison that matches anything would
        // pass.
        assertFalse(sameText(number, drawn(other, number, baselineDp), width))
    }

    private fun assertIconAndBackgrounds(view: View) {
        // Checks that the icon background is 40 dp wide, the icon has a bitmap, and the first
        // column of the background is not transparent.
        assertEquals(dp(40f), bitmap(view, R.id.icon_background).width)
        assertTrue(bitmap(view, R.id.icon_image).width > 0)
        assertTrue(hasInk(bitmap(view, R.id.background), 1))
    }

    private fun setBattery(level: Int) {
        // A sticky ACTION_BATTERY_CHANGED with scale 100 makes the level equal the percent; the
        // battery builders take no level argument and read this instead.
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    @Test
    fun marvelShowsCpuRamAndBatteryNumbers() {
        // The arguments are the CPU percent 45, the RAM percent 73 and a battery fraction.
        val view = apply(runBlocking { RemoteViewHelper.buildRemoteMarvel(context, 45, 73, 0.567f) })
        val cpu = bitmap(view, R.id.cpu_text)
        assertEquals(dp(40f), cpu.width)
        // Two digits fit in 2 × 11 dp, the region compared; the 40 dp bitmap is wider than that.
        assertNumber(cpu, "45", "46", 18f, 2 * dp(11f))
        assertNumber(bitmap(view, R.id.ram_text), "73", "74", 18f, 2 * dp(11f))
        // 0.567 is shown as 56, its bitmap as wide as the text plus the unit icon
        val battery = bitmap(view, R.id.battery_text)
        assertEquals(2 * dp(11f) + dp(12f), battery.width)
        assertNumber(battery, "56", "57", 18f, 2 * dp(11f))
        for (id in listOf(R.id.cpu_icon_background, R.id.ram_icon_background, R.id.battery_icon_background)) {
            assertEquals(dp(40f), bitmap(view, id).width)
        }
    }

    @Test
    fun smallWidgetsShowTheirNumbers() {
        val cpu = apply(runBlocking { RemoteViewHelper.buildRemoteCpuSmall(context, 52) })
        assertNumber(bitmap(cpu, R.id.text_image), "52", "53", 27f, 2 * dp(11f))
        assertIconAndBackgrounds(cpu)
        // The small widget's background is as wide as the widget_small_width dimension.
        assertEquals(context.resources.getDimensionPixelOffset(R.dimen.widget_small_width), bitmap(cpu, R.id.background).width)

        val ram = apply(runBlocking { RemoteViewHelper.buildRemoteRamSmall(context, 81) })
        assertNumber(bitmap(ram, R.id.text_image), "81", "82", 27f, 2 * dp(11f))
        assertIconAndBackgrounds(ram)

        setBattery(64)
        val battery = apply(runBlocking { RemoteViewHelper.buildRemoteBatSmall(context) })
        val number = bitmap(battery, R.id.text_image)
        // Here the unit icon adds 8 dp to the two-digit width, against 12 dp in the Marvel widget,
        // and the baseline is 27 dp instead of 18 dp.
        assertEquals(2 * dp(11f) + dp(8f), number.width)
        assertNumber(number, "64", "65", 27f, 2 * dp(11f))
        assertIconAndBackgrounds(battery)
    }
}
