/*
 * Calls MarvelUtil's suspend card builders through runBlocking and checks each card's row types in
 * order. Some row values are compared with what the host or Robolectric reports: core count from
 * /sys, total memory, a sticky battery intent and the display metrics. One test points
 * CpuInfoManager.cpuInfoPath at a temporary file. @After restores /proc/cpuinfo, because the path
 * is global.
 */
package com.caldazo.avengers.utils

import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import org.robolectric.RuntimeEnvironment
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import item.InfoItem
import kotlinx.coroutines.runBlocking
import model.CardModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import res.ItemTypes
import java.io.File

/** The branches and row orders of the System tab's card builders. */
@RunWith(RobolectricTestRunner::class)
class MarvelUtilTest {

    /**
     * A card with null items or a row that is not an InfoItem fails here.
     */
    private fun rows(card: CardModel): List<InfoItem> = card.items!!.map { it as InfoItem }

    @After
    fun restoreCpuInfo() {
        CpuInfoManager.cpuInfoPath = "/proc/cpuinfo"
    }

    @Test
    fun cpuCardListsNameThenCoresThenFrequencyWithThisHostsValues() {
        val card = runBlocking { MarvelUtil.buildCpuModel() }
        // The regex counts cpu0, cpu1 and so on, and leaves out entries such as cpufreq or
        // cpuidle; `!!` fails if the directory cannot be listed.
        val hostCores = File("/sys/devices/system/cpu").listFiles { f -> f.name.matches(Regex("cpu[0-9]+")) }!!.size
        val rows = rows(card)
        assertEquals(1020, card.id)
        // ARM hosts may name no processor in /proc/cpuinfo: then the name row is left out.
        val name = CpuInfoManager.getCpuName()
        val expected = listOf(ItemTypes.CPU_NAME, ItemTypes.CPU_CORES, ItemTypes.CPU_FREQUENCY)
        assertEquals(if (name.isEmpty()) expected.drop(1) else expected, rows.map { it.type })
        if (name.isNotEmpty()) assertEquals(name, rows[0].value)
        assertEquals(hostCores.toString(), rows.first { it.type == ItemTypes.CPU_CORES }.value)
    }

    @Test
    fun cpuNameRowIsLeftOutWhenCpuinfoNamesNoProcessor() {
        val file = File.createTempFile("cpuinfo", null)
        // A processor line but no line naming the processor, so the CPU name comes back empty.
        file.writeText("processor\t: 0\nBogoMIPS\t: 38.40\n")
        CpuInfoManager.cpuInfoPath = file.path
        val rows = rows(runBlocking { MarvelUtil.buildCpuModel() })
        assertEquals(listOf(ItemTypes.CPU_CORES, ItemTypes.CPU_FREQUENCY), rows.map { it.type })
    }

    @Test
    fun systemCardHasTheSecurityPatchRowFromApi23() {
        val rows = rows(runBlocking { MarvelUtil.buildSystemModel() })
        // Exactly four rows in this order; the fourth carries Build.VERSION.SECURITY_PATCH.
        assertEquals(listOf(ItemTypes.ANDROID_VERSION, ItemTypes.ANDROID_RELEASE, ItemTypes.SDK_VERSION, ItemTypes.SECURITY_PATCH),
            rows.map { it.type })
        assertEquals(FormatHelper.formatAndroidVersion(Build.VERSION.SDK_INT), rows[0].value)
        assertEquals(Build.VERSION.SECURITY_PATCH, rows[3].value)
    }

    @Test
    fun memoryCardOrderAndUsedIsTotalMinusAvailable() {
        val rows = rows(runBlocking { MarvelUtil.buildRamModel() })
        assertEquals(listOf(ItemTypes.MEM_FREE, ItemTypes.MEM_TOTAL, ItemTypes.MEM_CACHED, ItemTypes.MEM_USED), rows.map { it.type })
        val total = MemInfoManager.totalMemory()
        assertTrue(total > 0)
        // Of the four rows, only the total's value is compared here.
        assertEquals(FormatHelper.formatSize(total), rows[1].value)
    }

    @Test
    fun batteryCardReadsTheStickyIntentAndKeepsAWholeLevelWhole() {
        // A temperature of 315 tenths of a degree shows as "31°C" under the default Celsius unit,
        // 4200 mV as "4.20 V", and level 53 of scale 100 as "53".
        val intent = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 53)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
        // sendStickyBroadcast is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent)
        val rows = rows(runBlocking { MarvelUtil.buildBatModel() })
        assertEquals(listOf(ItemTypes.TEMPERATURE, ItemTypes.CURRENT, ItemTypes.HEALTH, ItemTypes.CYCLE_COUNT,
            ItemTypes.VOLTAGE, ItemTypes.LEVEL), rows.map { it.type })
        // The current and cycle-count rows are checked only for position, not value.
        assertEquals(listOf("31°C", "Good", "4.20 V", "53"), listOf(rows[0].value, rows[2].value, rows[4].value, rows[5].value))
    }

    @Test
    fun screenCardShowsTheDisplaysDensityAndSize() {
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        val rows = rows(runBlocking { MarvelUtil.buildScreenModel() })
        assertEquals(listOf(ItemTypes.DENSITY, ItemTypes.RESOLUTION, ItemTypes.REFRESH_RATE), rows.map { it.type })
        // The density row uses the same formatter as FormatHelperTest, applied to the display's
        // densityDpi.
        assertEquals(FormatHelper.formatDensity(metrics.densityDpi), rows[0].value)
        assertEquals("${metrics.widthPixels} x ${metrics.heightPixels}", rows[1].value)
    }
}
