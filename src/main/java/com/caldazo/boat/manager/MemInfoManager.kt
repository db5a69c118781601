/*
 * Reports memory sizes in bytes, taking each from ActivityManager and falling back to
 * /proc/meminfo when that gives zero. While listeners are registered, one coroutine on the IO
 * dispatcher samples available memory every SAMPLE_INTERVAL, keeps each sample in a bounded
 * history and delivers it to every listener on the main thread. The first add starts that loop and
 * removing the last listener cancels it. The listeners and the history are guarded by separate
 * locks.
 */
package com.caldazo.boat.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.caldazo.avengers.MarvelApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Memory sizes in bytes, from ActivityManager.MemoryInfo and /proc/meminfo, and, while listeners
 * are registered, a sampling loop of the available memory.
 */
object MemInfoManager : BaseManager() {

    /**
     * Called on the main thread with the newest sample in bytes, once per sampling round.
     */
    interface MemInfoListener {
        fun onMemoryChanged(availMem: Long)
    }

    /**
     * 40 samples taken every 2000 ms keep the last 80 seconds of readings.
     */
    private const val HISTORY_SIZE = 40
    private const val SAMPLE_INTERVAL = 2000L

    private val listeners = ArrayList<MemInfoListener>()
    /**
     * Oldest sample first; guarded by this object's monitor, not by the listeners lock.
     */
    private val history = ArrayDeque<Long>()
    private var samplingJob: Job? = null

    private fun activityManager() =
        MarvelApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        activityManager().getMemoryInfo(info)
        return info
    }

    /** A /proc/meminfo entry ("MemTotal", "Cached", ...) in bytes, 0 when it is missing. */
    private fun procMemInfo(key: String): Long {
        // Any read or parse failure is printed and yields 0, the same as a missing key.
        try {
            for (line in File("/proc/meminfo").readLines()) {
                val parts = line.split(':', limit = 2)
                if (parts.size == 2 && parts[0].trim() == key) {
                    // A line such as "MemTotal:  2048 kB" splits into "MemTotal" and "2048 kB";
                    // the first number, 2048, times 1024 gives 2097152 bytes.
                    return (parts[1].trim().split(Regex("\\s+"))[0].toLongOrNull() ?: 0L) * 1024
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0L
    }

    fun totalMemory(): Long {
        val total = memoryInfo().totalMem
        // A zero or negative totalMem means ActivityManager gave nothing, so the kernel figure is
        // used.
        return if (total > 0) total else procMemInfo("MemTotal")
    }

    fun availableMemory(): Long {
        val avail = memoryInfo().availMem
        return if (avail > 0) avail else procMemInfo("MemAvailable")
    }

    fun freeMemory(): Long = procMemInfo("MemFree")

    fun cachedMemory(): Long = procMemInfo("Cached")

    fun getSwapTotal(): Long = procMemInfo("SwapTotal")

    fun getSwapFree(): Long = procMemInfo("SwapFree")

    /**
     * What a boost can free: the memory of the other apps' background processes, or, where those
     * are not visible to this app, the page cache the kernel can drop.
     */
    fun boostSize(): Long {
        val processes = activityManager().runningAppProcesses ?: emptyList()
        // Skips this app's own process and any process at foreground importance; a higher
        // importance value means a less important process.
        val pids = processes.filter {
            it.pid != Process.myPid() &&
                it.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }.map { it.pid }.toIntArray()
        var size = 0L
        if (pids.isNotEmpty()) {
            // totalPss is in kB, so each entry is scaled to bytes before summing.
            activityManager().getProcessMemoryInfo(pids)?.forEach { size += it.totalPss * 1024L }
        }
        // When no process qualifies or their PSS sums to zero, the cached page figure is reported
        // instead.
        return if (size > 0) size else cachedMemory()
    }

    /**
     * Returns a copy, so callers can read it while sampling goes on.
     */
    @Synchronized
    fun availMemHistory(): List<Long> = history.toList()

    @Synchronized
    private fun addSample(avail: Long) {
        history.addLast(avail)
        // Drops the oldest reading once the deque exceeds 40.
        if (history.size > HISTORY_SIZE) history.removeFirst()
    }

    fun addListener(listener: MemInfoListener) {
        synchronized(listeners) {
            listeners.add(listener)
            // A running loop already serves the new listener; only the first add, or an add after
            // cancellation, launches a loop.
            if (samplingJob?.isActive == true) return
            samplingJob = scope().launch(Dispatchers.IO) {
                while (isActive) {
                    // The first sample is taken at once, then one every SAMPLE_INTERVAL.
                    val avail = availableMemory()
                    addSample(avail)
                    withContext(Dispatchers.Main) {
                        // Iterates over a snapshot, so listeners added or removed during delivery
                        // do not disturb the loop.
                        synchronized(listeners) { listeners.toList() }.forEach { it.onMemoryChanged(avail) }
                    }
                    delay(SAMPLE_INTERVAL)
                }
            }
        }
    }

    fun removeListener(listener: MemInfoListener) {
        synchronized(listeners) {
            listeners.remove(listener)
            // ArrayList.remove drops one occurrence, so a listener added twice keeps sampling
            // alive until it is removed twice.
            if (listeners.isEmpty()) {
                samplingJob?.cancel()
                samplingJob = null
            }
        }
    }
}
