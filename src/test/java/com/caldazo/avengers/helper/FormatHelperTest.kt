/*
 * Pins FormatHelper's output strings to fixed inputs, so any change to a format shows up as a test
 * failure. The temperature unit comes from a stored preference that FormatHelper reads, and one
 * test switches it to Fahrenheit. Because of that, the @After step always puts Celsius back, so
 * later tests read the default unit. Sizes, frequencies and densities are checked at boundary
 * values where the unit, the decimals or the bucket name changes.
 */
package com.caldazo.avengers.helper

import android.os.BatteryManager
import com.caldazo.boat.manager.BaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The formatting rules the System tab's cards rest on. */
@RunWith(RobolectricTestRunner::class)
class FormatHelperTest {

    // the unit setting that FormatHelper reads
    private fun setCelsius(celsius: Boolean) =
        BaseManager.prefs().edit().putBoolean("KEY_TEMP_UNIT_CELSIUS", celsius).commit()

    @After
    fun restoreUnit() {
        // Runs after every test, so a test that switched to Fahrenheit leaves no state behind for
        // the next.
        setCelsius(true)
    }

    @Test
    fun sizeKeepsBytesBelow1024AndNarrowsDecimalsAsValuesGrow() {
        assertEquals("0 B", FormatHelper.formatSize(0))
        assertEquals("1023 B", FormatHelper.formatSize(1023))
        // 1536 / 1024 = 1.5 shows two decimals; 13_107_200 / 1024² = 12.5 shows one; 512 GB shows
        // none; 2 TB is back to two decimals.
        assertEquals("1.50 KB", FormatHelper.formatSize(1536))
        assertEquals("12.5 MB", FormatHelper.formatSize(13_107_200L))
        assertEquals("512 GB", FormatHelper.formatSize(512L * 1024 * 1024 * 1024))
        assertEquals("2.00 TB", FormatHelper.formatSize(2L * 1024 * 1024 * 1024 * 1024))
    }

    @Test
    fun temperatureFollowsTheChosenUnit() {
        assertEquals("31°C", FormatHelper.formatTemperature(31))
        assertEquals("31", FormatHelper.convert2TempNum(31))
        setCelsius(false)
        // 31 °C × 9/5 + 32 = 87.8, which the strings round to 88 while TempHelper.scale keeps the
        // fraction.
        assertEquals("88°F", FormatHelper.formatTemperature(31))
        assertEquals("88", FormatHelper.convert2TempNum(31))
        assertEquals(87.8f, TempHelper.scale(31), 0.001f)
    }

    @Test
    fun voltageCurrentResolutionAndList() {
        assertEquals("4.20 V", FormatHelper.formatVoltage(4200))
        assertEquals("-350 mA", FormatHelper.formatCurrent(-350))
        assertEquals("1080 x 2400", FormatHelper.formatResolution(1080, 2400))
        assertEquals("a\nb", FormatHelper.formatList(listOf("a", "b")))
    }

    @Test
    fun healthNamesEachBatteryManagerStateAndUnknownForTheRest() {
        assertEquals("Good", FormatHelper.formatHealth(BatteryManager.BATTERY_HEALTH_GOOD))
        // 42 is not one of BatteryManager's health constants, so it takes the fallback name.
        assertEquals("Unknown", FormatHelper.formatHealth(42))
    }

    @Test
    fun densityBucketsAtTheirUpperBounds() {
        // Each value is the largest that still maps to its bucket, except 481, which is just above
        // the xxhdpi range and so lands in xxxhdpi.
        assertEquals("120 dpi (ldpi)", FormatHelper.formatDensity(120))
        assertEquals("160 dpi (mdpi)", FormatHelper.formatDensity(160))
        assertEquals("213 dpi (tvdpi)", FormatHelper.formatDensity(213))
        assertEquals("240 dpi (hdpi)", FormatHelper.formatDensity(240))
        assertEquals("320 dpi (xhdpi)", FormatHelper.formatDensity(320))
        assertEquals("420 dpi (xxhdpi)", FormatHelper.formatDensity(420))
        assertEquals("481 dpi (xxxhdpi)", FormatHelper.formatDensity(481))
    }

    @Test
    fun refreshRateShowsTheMaximumOnlyWhenItIsHigher() {
        assertEquals("60 Hz", FormatHelper.formatRefreshRate(60f, 60f))
        // 59.94 rounds to 60, and a maximum of 60 is not higher, so no "max" part is added.
        assertEquals("60 Hz", FormatHelper.formatRefreshRate(59.94f, 60f))
        assertEquals("60 Hz (max 120 Hz)", FormatHelper.formatRefreshRate(60f, 120f))
    }

    @Test
    fun androidVersionByLevelAndApiLevelWhenUnknown() {
        assertEquals("Android 15", FormatHelper.formatAndroidVersion(35))
        assertEquals("Android (API 99)", FormatHelper.formatAndroidVersion(99))
    }

    @Test
    fun frequenciesInKhzGetTheirPrefixAndTheCpuRowListsDistinctMaximaFastestFirst() {
        // Inputs are kHz: 2_400_000 kHz gives "2.40 G", 800_000 gives "800 M", 900 stays "900 K";
        // the caller appends "Hz".
        assertEquals("2.40 G", FormatHelper.formatFreq(2_400_000))
        assertEquals("800 M", FormatHelper.formatFreq(800_000))
        assertEquals("900 K", FormatHelper.formatFreq(900))
        // The two 1_800_000 entries collapse into one, the 0 is left out, and the rest are ordered
        // fastest first; an empty list gives an empty string.
        assertEquals("2.40 GHz, 1.80 GHz",
            FormatHelper.formatCpuFrequencies(listOf(1_800_000, 1_800_000, 2_400_000, 0)))
        assertEquals("", FormatHelper.formatCpuFrequencies(emptyList()))
    }
}
