/*
 * Formats raw readings from the battery, CPU, display and memory managers into display text and
 * icon resources for the cards. Every temperature passes through toUnit, which reads CpuInfoHub's
 * unit choice on each call, so a unit change shows on the next format without any cached state.
 * Battery health and status codes become localized strings through MarvelApp.instance, so those
 * two need the application to exist. Decimal output uses Locale.US, so the separator is always a
 * dot.
 */
package com.caldazo.avengers.helper

import android.os.BatteryManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.CpuInfoHub
import java.util.Locale
import kotlin.math.roundToInt

/** Turns the managers' numbers into the texts the cards show. */
object FormatHelper {

    /**
     * These are the units for formatSize, one per 1024 step. The loop stops at the last unit, so
     * anything larger stays in TB, for example "2048 TB".
     */
    private val SIZE_UNITS = arrayOf("KB", "MB", "GB", "TB")

    private val ANDROID_VERSIONS = mapOf(
        21 to "5.0 Lollipop", 22 to "5.1 Lollipop", 23 to "6.0 Marshmallow", 24 to "7.0 Nougat",
        25 to "7.1 Nougat", 26 to "8.0 Oreo", 27 to "8.1 Oreo", 28 to "9 Pie", 29 to "10",
        30 to "11", 31 to "12", 32 to "12L", 33 to "13", 34 to "14", 35 to "15", 36 to "16"
    )

    /**
     * Bytes in 1024 steps: below 1024 "512 B"; above, two decimals under 10, one under 100 and
     * none from 100 (e.g. "1.50 KB", "12.3 MB", "512 GB").
     */
    fun formatSize(bytes: Long): String {
        // A negative size also takes this branch and prints as it is, for example "-5 B".
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        // Trace for 1,572,864 bytes: the first division gives 1536.0 KB, one loop pass gives 1.5
        // MB, and the result is "1.50 MB".
        while (value >= 1024 && unit < SIZE_UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val pattern = when {
            value < 10 -> "%.2f %s"
            value < 100 -> "%.1f %s"
            else -> "%.0f %s"
        }
        return String.format(Locale.US, pattern, value, SIZE_UNITS[unit])
    }

    /**
     * Fahrenheit is C × 1.8 + 32, rounded to the nearest whole degree. 36 °C gives 96.8, which
     * shows as 97.
     */
    private fun toUnit(celsius: Long): Long =
        if (CpuInfoHub.isCelsius()) celsius else (celsius * 1.8 + 32).roundToInt().toLong()

    /** Degrees Celsius in the chosen unit, with its sign: "36°C" or "97°F". */
    fun formatTemperature(celsius: Int): String =
        toUnit(celsius.toLong()).toString() + if (CpuInfoHub.isCelsius()) "°C" else "°F"

    /** Degrees Celsius in the chosen unit, the number alone (the unit is drawn as an icon). */
    fun convert2TempNum(celsius: Long): String = toUnit(celsius).toString()

    /** The icon of the chosen temperature unit. */
    fun tempIconResId(): Int =
        if (CpuInfoHub.isCelsius()) R.drawable.ic_unit_celsius else R.drawable.ic_unit_fahrenheit

    /** Millivolts as volts: 4200 gives "4.20 V". */
    fun formatVoltage(millivolts: Int): String =
        String.format(Locale.US, "%.2f V", millivolts / 1000f)

    fun formatCurrent(milliamperes: Int): String = "$milliamperes mA"

    /**
     * Any health code not listed here, including BATTERY_HEALTH_UNKNOWN, falls through to
     * health_unknown.
     */
    fun formatHealth(health: Int): String = MarvelApp.instance.getString(
        when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> R.string.health_good
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.health_overheat
            BatteryManager.BATTERY_HEALTH_DEAD -> R.string.health_dead
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.health_over_voltage
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> R.string.health_failure
            BatteryManager.BATTERY_HEALTH_COLD -> R.string.health_cold
            else -> R.string.health_unknown
        }
    )

    /**
     * Any status code not listed here, including BATTERY_STATUS_UNKNOWN, falls through to
     * status_unknown.
     */
    fun formatStatus(status: Int): String = MarvelApp.instance.getString(
        when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> R.string.status_charging
            BatteryManager.BATTERY_STATUS_DISCHARGING -> R.string.status_discharging
            BatteryManager.BATTERY_STATUS_FULL -> R.string.status_full
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> R.string.status_not_charging
            else -> R.string.status_unknown
        }
    )

    /** The density with its bucket: 420 gives "420 dpi (xxhdpi)". */
    fun formatDensity(dpi: Int): String {
        // Each bucket takes densities up to its bound, inclusive. 160 is mdpi, 161 is tvdpi, and
        // anything above 480 is xxxhdpi.
        val bucket = when {
            dpi <= 120 -> "ldpi"
            dpi <= 160 -> "mdpi"
            dpi <= 213 -> "tvdpi"
            dpi <= 240 -> "hdpi"
            dpi <= 320 -> "xhdpi"
            dpi <= 480 -> "xxhdpi"
            else -> "xxxhdpi"
        }
        return "$dpi dpi ($bucket)"
    }

    fun formatResolution(width: Int, height: Int): String = "$width x $height"

    /** "60 Hz", or "60 Hz (max 120 Hz)" when the display can run faster than it does now. */
    fun formatRefreshRate(rate: Float, max: Float): String {
        // Both rates are rounded before the comparison, so a display at 59.94 with a top mode of
        // 60.0 shows plain "60 Hz".
        val now = rate.roundToInt()
        val top = max.roundToInt()
        return if (top > now) "$now Hz (max $top Hz)" else "$now Hz"
    }

    /** 35 gives "Android 15"; a level not in the table gives "Android (API 99)". */
    fun formatAndroidVersion(sdk: Int): String {
        // Any level missing from the table falls back to the raw API number, including levels
        // below 21.
        val name = ANDROID_VERSIONS[sdk] ?: return "Android (API $sdk)"
        return "Android $name"
    }

    /** kHz with its prefix, the caller adds "Hz": 2400000 gives "2.40 G", 800000 "800 M". */
    fun formatFreq(kHz: Int): String = when {
        kHz >= 1_000_000 -> String.format(Locale.US, "%.2f G", kHz / 1_000_000f)
        // Below a GHz the MHz value is truncated by integer division, so 999,999 kHz gives "999
        // M".
        kHz >= 1000 -> "${kHz / 1000} M"
        else -> "$kHz K"
    }

    /** The distinct maximum frequencies, fastest first: "2.84 GHz, 1.80 GHz"; none read gives "". */
    fun formatCpuFrequencies(freqs: List<Int>): String =
        freqs.filter { it > 0 }.distinct().sortedDescending().joinToString(", ") { formatFreq(it) + "Hz" }

    fun formatList(list: List<String>): String = list.joinToString("\n")

    /**
     * Always one decimal with a dot, so 3.14 gives "3.1".
     */
    fun formatDecimal(value: Float): String = String.format(Locale.US, "%.1f", value)

    fun formatIntValue(value: Int): String = value.toString()

    /**
     * Reads BatSaveManager.saverSwitch on every call, so the icon follows the switch as it is now.
     */
    fun getSaverIcon(): Int = if (BatSaveManager.saverSwitch) R.drawable.ic_saver_on else R.drawable.ic_saver_off
}
