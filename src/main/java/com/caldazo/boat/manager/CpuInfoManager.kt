/*
 * Holds two kinds of code. Stateless readers fall back from the sysfs cpufreq files to
 * /proc/cpuinfo and then to fixed defaults. The sampling state is shared between the IO loop and
 * its callers: the listener list, the job, the sample counter and the capped histories.
 * addListener starts the loop if it is not running, and removeListener cancels it when the last
 * listener leaves. Each tick reads every core's current frequency and the temperature, appends
 * them to the histories, writes every thirtieth sample to the database, notifies the listeners on
 * the main thread, then waits two seconds. getCameraInfo is a separate reader of camera2
 * characteristics.
 */
package com.caldazo.boat.manager

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.annotation.VisibleForTesting
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.DBManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * CPU facts read from /proc/cpuinfo and /sys/devices/system/cpu, and, while listeners are
 * registered, a sampling loop of the current frequencies and the temperature. Frequencies are in
 * kHz, as the kernel gives them; the temperature is in degrees Celsius.
 */
object CpuInfoManager : BaseManager() {

    /**
     * The default empty bodies let a listener override only what it needs. The loop calls all
     * three on the main thread, in the order declared, once per sample.
     */
    interface CpuInfoListener {
        /** One current frequency per core, in core order. */
        fun onFreqUpdate(freqCurs: List<Int>) {}

        fun onTempUpdate(temp: Int) {}

        /** The number of the sample just delivered, counted from the start of sampling. */
        fun onIndexChanged(index: Int) {}
    }

    /**
     * A camera row of [getCameraInfo]: type 0 a title, 1 a row, 2 the last row of a group. A row
     * holds its reading as title and its label as value: CameraFragment shows value as the label.
     */
    class CameraItem(val type: Int, val title: String, val value: String)

    /**
     * Per-core directories cpu0, cpu1, … live here, each with its cpufreq and online files.
     */
    private const val CPU_DIR = "/sys/devices/system/cpu"
    private const val THERMAL_DIR = "/sys/class/thermal"
    /**
     * Each per-core history and the total history keep at most 40 samples, which is 80 seconds at
     * SAMPLE_INTERVAL.
     */
    private const val HISTORY_SIZE = 40
    /**
     * Milliseconds waited after each tick's notifications.
     */
    private const val SAMPLE_INTERVAL = 2000L
    // one database record every 30 samples, i.e. every minute
    private const val RECORD_EVERY = 30

    /**
     * Also the lock that guards samplingJob in addListener, removeListener and startSampling.
     */
    private val listeners = ArrayList<CpuInfoListener>()
    private var samplingJob: Job? = null
    /**
     * Not reset when sampling stops, so indexes keep counting up across restarts of the loop; only
     * the loop changes it.
     */
    private var sampleIndex = 0
    private val freqHistories = HashMap<Int, ArrayDeque<Int>>()
    private val totalHistory = ArrayDeque<Int>()

    // the bind-event world's cached texts (cpu/CpuFragment)
    var socModel = ""
    /**
     * Set by loadFrequencyInfo; empty until it has run.
     */
    var frequencyMin = ""
    var frequencyMax = ""
    var scalingGovernor = ""

    /**
     * Counts the sysfs entries named cpu plus digits only, so cpufreq or cpuidle do not match.
     * When the directory cannot be listed or has no such entries, it falls back to
     * availableProcessors. The count is computed once.
     */
    private val cores: Int by lazy {
        val dirs = File(CPU_DIR).listFiles { f -> f.isDirectory && f.name.matches(Regex("cpu[0-9]+")) }
        if (dirs != null && dirs.isNotEmpty()) dirs.size else Runtime.getRuntime().availableProcessors()
    }

    fun getCoreCount(): Int = cores

    /**
     * Any read failure, such as a missing file or a refused permission, gives null instead of
     * throwing. trim drops the trailing newline that sysfs values end with.
     */
    private fun readText(path: String): String? = try {
        File(path).readText().trim()
    } catch (e: Exception) {
        null
    }

    /**
     * Text that is not a whole number also gives null.
     */
    private fun readInt(path: String): Int? = readText(path)?.toIntOrNull()

    /** Where the cpuinfo text is read; a test points it at a file of its own. */
    @VisibleForTesting
    var cpuInfoPath = "/proc/cpuinfo"

    /**
     * Empty when the file cannot be read; the file is read again on every call.
     */
    fun readCpuInfo(): String = readText(cpuInfoPath) ?: ""

    /** The value of the first "key : value" line of /proc/cpuinfo whose key is one of [keys]. */
    private fun cpuInfoValue(vararg keys: String): String? {
        // Key order sets priority: a match for the first key anywhere in the file wins over a
        // later key found earlier. Lines are split at the first colon only, so values containing
        // colons stay whole, and blank values are skipped.
        for (key in keys) {
            for (line in readCpuInfo().lines()) {
                val parts = line.split(':', limit = 2)
                if (parts.size == 2 && parts[0].trim() == key && parts[1].isNotBlank()) {
                    return parts[1].trim()
                }
            }
        }
        return null
    }

    /** The "cpu MHz" of processor [index] in /proc/cpuinfo, in kHz (kernels without cpufreq). */
    private fun cpuInfoFreq(index: Int): Int? {
        // Holds the number from the latest "processor" line, so a "cpu MHz" line belongs to the
        // block it sits in. For example, "cpu MHz : 1800.000" under processor 2 gives 1,800,000
        // kHz for index 2.
        var processor = -1
        for (line in readCpuInfo().lines()) {
            val parts = line.split(':', limit = 2)
            if (parts.size != 2) continue
            when (parts[0].trim()) {
                "processor" -> processor = parts[1].trim().toIntOrNull() ?: -1
                "cpu MHz" -> if (processor == index) {
                    // A value that is not a number gives null instead of scanning further.
                    return parts[1].trim().toDoubleOrNull()?.let { (it * 1000).toInt() }
                }
            }
        }
        return null
    }

    /** The processor's name, or "" when /proc/cpuinfo names none. */
    fun getCpuName(): String = cpuInfoValue("model name", "Processor", "cpu model") ?: ""

    /**
     * Null when no non-blank "Hardware" line exists.
     */
    fun getCpuHardware(): String? = cpuInfoValue("Hardware")

    /** The instruction-set features ("Features" on ARM, "flags" on x86). */
    fun getInstructions(): List<String> =
        cpuInfoValue("Features", "flags")?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()

    private fun freqFile(index: Int, name: String) = "$CPU_DIR/cpu$index/cpufreq/$name"

    /**
     * Order of sources: scaling_cur_freq, cpuinfo_cur_freq, then cpuinfo's MHz; a core with none
     * of these gives 0.
     */
    fun getCpuCurFreq(index: Int): Int =
        readInt(freqFile(index, "scaling_cur_freq")) ?: readInt(freqFile(index, "cpuinfo_cur_freq"))
        ?: cpuInfoFreq(index) ?: 0

    /** The maximum frequency in kHz; -1000 when the host gives none, the value callers check for. */
    fun getCpuMaxFreq(index: Int): Int =
        readInt(freqFile(index, "cpuinfo_max_freq")) ?: readInt(freqFile(index, "scaling_max_freq"))
        ?: cpuInfoFreq(index) ?: -1000

    /**
     * Same fallback chain as the maximum, but with 0 as the default. getCpuMaxFreq tries the
     * hardware limit (cpuinfo_max_freq) before the policy limit.
     */
    fun getCpuMinFreq(index: Int): Int =
        readInt(freqFile(index, "cpuinfo_min_freq")) ?: readInt(freqFile(index, "scaling_min_freq"))
        ?: cpuInfoFreq(index) ?: 0

    /** The maximum frequency of every core, in core order. */
    fun getCpuFrequencies(): List<Int> = (0 until getCoreCount()).map { getCpuMaxFreq(it) }

    /** "Online" or "Offline" a core, from cpuN/online (cpu0 often has no such file: online). */
    fun getCoreStates(): List<String> {
        // A core without an online file counts as online (readInt gives null, which becomes 1).
        // Index 0 is shown as core 1.
        val app = MarvelApp.instance
        return (0 until getCoreCount()).map { i ->
            val online = readInt("$CPU_DIR/cpu$i/online") ?: 1
            app.getString(R.string.core_state, i + 1,
                app.getString(if (online == 1) R.string.core_online else R.string.core_offline))
        }
    }

    fun loadFrequencyInfo() {
        val count = getCoreCount()
        // minOf and maxOf throw on an empty range, hence the guard.
        if (count == 0) return
        // Lowest minimum and highest maximum over all cores, in kHz; formatFreq gives the number
        // and prefix, and "Hz" is appended here. A core with an unknown maximum (-1000) never wins
        // maxOf unless every core is unknown.
        frequencyMin = FormatHelper.formatFreq((0 until count).minOf { getCpuMinFreq(it) }) + "Hz"
        frequencyMax = FormatHelper.formatFreq((0 until count).maxOf { getCpuMaxFreq(it) }) + "Hz"
        // Only cpu0's governor is read.
        scalingGovernor = readText(freqFile(0, "scaling_governor")) ?: ""
    }

    /** A system property (ro.soc.model and the like), "" when it is not set. */
    fun getSystemProperty(key: String): String = try {
        // Reads the hidden android.os.SystemProperties class through reflection; any failure,
        // including its absence, gives "".
        val clazz = Class.forName("android.os.SystemProperties")
        clazz.getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * The CPU temperature in degrees Celsius: the first CPU-like thermal zone, else the hottest
     * zone, else the battery's temperature.
     */
    fun getTemperature(): Int {
        // Zones are sorted by name so the choice is repeatable. Sorting as strings puts
        // thermal_zone10 before thermal_zone2.
        val zones = File(THERMAL_DIR).listFiles { f -> f.name.startsWith("thermal_zone") } ?: emptyArray()
        var hottest: Int? = null
        for (zone in zones.sortedBy { it.name }) {
            val raw = readInt("${zone.path}/temp") ?: continue
            // Values beyond ±1000 are taken as millidegrees, so 45000 becomes 45; smaller values,
            // such as 45, are already degrees.
            val celsius = if (raw > 1000 || raw < -1000) raw / 1000 else raw
            val type = readText("${zone.path}/type")?.lowercase() ?: ""
            // The first zone whose type names a CPU-like sensor wins, even if another zone is
            // hotter.
            if (type.contains("cpu") || type.contains("soc") || type.contains("tsens") || type.contains("x86_pkg")) {
                return celsius
            }
            if (hottest == null || celsius > hottest) hottest = celsius
        }
        // The battery temperature is used only when no zone had a readable temperature.
        return hottest ?: BatInfoManager.getBatteryInfo().temperature()
    }

    fun setCooled(cooled: Boolean) {
        // The flag and the current time are written in one editor and saved asynchronously by
        // apply.
        prefs().edit().putBoolean("KEY_CPU_COOLED", cooled)
            .putLong("KEY_CPU_COOLED_TIME", System.currentTimeMillis()).apply()
    }

    /**
     * Copied under the lock, so callers get a snapshot that the sampling thread cannot change
     * under them. An unknown core gives an empty list.
     */
    @Synchronized
    fun getCpuFreqHistory(index: Int): List<Int> = freqHistories[index]?.toList() ?: emptyList()

    /** The history of the average load percent (current of max frequency, capped at 100). */
    @Synchronized
    fun getTotalFreqHistory(): List<Int> = totalHistory.toList()

    /**
     * Per-core percents are truncated and summed, then divided by the core count. Frequencies of
     * 1,000,000 and 2,000,000 kHz, each against a maximum of 2,000,000, give (50 + 100) / 2 = 75.
     * A core with an unknown maximum adds 0 but still counts in the divisor.
     */
    private fun loadPercent(freqs: List<Int>): Int {
        if (freqs.isEmpty()) return 0
        var sum = 0
        for (i in freqs.indices) {
            val max = getCpuMaxFreq(i)
            if (max > 0) sum += freqs[i] * 100 / max
        }
        return (sum / freqs.size).coerceAtMost(100)
    }

    /**
     * Shares the monitor of the history getters, so a reader never sees a half-appended sample.
     */
    @Synchronized
    private fun addSample(freqs: List<Int>) {
        for (i in freqs.indices) {
            val history = freqHistories.getOrPut(i) { ArrayDeque() }
            history.addLast(freqs[i])
            // The oldest value is dropped once the history exceeds HISTORY_SIZE, keeping 40.
            if (history.size > HISTORY_SIZE) history.removeFirst()
        }
        totalHistory.addLast(loadPercent(freqs))
        if (totalHistory.size > HISTORY_SIZE) totalHistory.removeFirst()
    }

    /**
     * A listener added twice receives each callback twice. startSampling does nothing when the
     * loop is already running.
     */
    fun addListener(listener: CpuInfoListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
        startSampling()
    }

    fun removeListener(listener: CpuInfoListener) {
        synchronized(listeners) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                // Cancellation is cooperative: the loop stops at its next suspension point, the
                // main-thread hop or the delay.
                samplingJob?.cancel()
                samplingJob = null
            }
        }
    }

    private fun startSampling() {
        synchronized(listeners) {
            // At most one loop runs at a time.
            if (samplingJob?.isActive == true) return
            // Runs on IO because each tick reads sysfs files and may write to the database.
            samplingJob = scope().launch(Dispatchers.IO) {
                while (isActive) {
                    val freqs = (0 until getCoreCount()).map { getCpuCurFreq(it) }
                    val temp = getTemperature()
                    addSample(freqs)
                    val index = ++sampleIndex
                    // Index 1 is written, then 31, 61 and so on, one record a minute. The counter
                    // is not reset, so after a restart the first record falls wherever the count
                    // reaches the next such index.
                    if (index % RECORD_EVERY == 1) {
                        try {
                            DBManager.getDao().addRecord(freqs)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // Listeners are copied under the lock, so callbacks run without holding it
                        // and may add or remove listeners.
                        val current = synchronized(listeners) { listeners.toList() }
                        for (listener in current) {
                            listener.onFreqUpdate(freqs)
                            listener.onTempUpdate(temp)
                            listener.onIndexChanged(index)
                        }
                    }
                    // The interval counts from the end of the notifications, so a tick takes its
                    // reading time plus two seconds.
                    delay(SAMPLE_INTERVAL)
                }
            }
        }
    }

    /** The cameras' facts, a group a camera: its title, then its rows. */
    fun getCameraInfo(context: Context): List<List<CameraItem>> {
        // A failure to list the camera ids gives no groups, and a camera whose characteristics
        // cannot be read is skipped.
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val groups = ArrayList<List<CameraItem>>()
        val ids = try {
            manager.cameraIdList
        } catch (e: Exception) {
            emptyArray<String>()
        }
        for (id in ids) {
            val c = try {
                manager.getCameraCharacteristics(id)
            } catch (e: Exception) {
                continue
            }
            // A facing that is null or not front or back is labelled external.
            val facing = when (c.get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> context.getString(R.string.camera_front)
                CameraCharacteristics.LENS_FACING_BACK -> context.getString(R.string.camera_back)
                else -> context.getString(R.string.camera_external)
            }
            val rows = ArrayList<CameraItem>()
            rows.add(CameraItem(0, context.getString(R.string.camera_title, id, facing), ""))
            val sizes = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.getOutputSizes(ImageFormat.JPEG)
            // The largest JPEG size by pixel count, multiplied as Long so large sizes do not
            // overflow Int.
            val largest = sizes?.maxByOrNull { it.width.toLong() * it.height }
            if (largest != null) {
                // 4000 x 3000 gives 12,000,000 pixels, shown as "12.0 MP (4000 x 3000)"; Locale.US
                // keeps "." as the decimal mark.
                val mp = largest.width.toLong() * largest.height / 1_000_000.0
                rows.add(CameraItem(1, String.format(java.util.Locale.US, "%.1f MP (%d x %d)", mp, largest.width, largest.height),
                    context.getString(R.string.camera_resolution)))
            }
            val focal = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            if (focal != null && focal.isNotEmpty()) {
                // Several focal lengths are joined with ", ", for example "4.38 mm, 6.00 mm".
                rows.add(CameraItem(1, focal.joinToString { String.format(java.util.Locale.US, "%.2f mm", it) },
                    context.getString(R.string.camera_focal_length)))
            }
            // "== true" makes an unknown (null) flash value read as no flash.
            val flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            // The flash row is type 2 and is always added last, so it closes each camera's group.
            rows.add(CameraItem(2, context.getString(if (flash) R.string.info_yes else R.string.info_no),
                context.getString(R.string.camera_flash)))
            groups.add(rows)
        }
        return groups
    }
}
