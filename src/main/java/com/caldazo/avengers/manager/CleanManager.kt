/*
 * Measures and deletes the files in the app's internal, external and code cache folders. refresh
 * runs on the IO dispatcher in the BaseManager scope, cancels any earlier measurement, stores the
 * total and reports it to the listeners on the main thread. clean deletes each folder's children
 * off the main thread and returns the bytes freed. That number then goes to onCleanComplete on the
 * main thread, which tells ActionPolicy and the listeners.
 */
package com.caldazo.avengers.manager

import com.caldazo.avengers.MarvelApp
import com.caldazo.boat.manager.BaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import policy.ActionPolicy
import java.io.File

/**
 * The junk of the app: the files in its cache folders (internal, external and code cache).
 * refresh() measures them again and reports the size; clean() deletes them and reports what was
 * freed through onCleanComplete.
 */
object CleanManager : BaseManager() {

    interface CleanListener {
        fun onCleanComplete(size: Long)

        fun onSizeUpdate(size: Long)
    }

    private val listeners = ArrayList<CleanListener>()
    private var refreshJob: Job? = null

    @Volatile
    private var junkSize = 0L

    /** The size found by the last refresh, in bytes. */
    fun junkSize(): Long = junkSize

    private fun cacheDirs(): List<File> {
        val app = MarvelApp.instance
        // listOfNotNull drops the external cache folder when external storage is unavailable and
        // that folder is null.
        return listOfNotNull(app.cacheDir, app.externalCacheDir, app.codeCacheDir)
    }

    /**
     * Works recursively: a directory sums its children, and a directory whose listing is null
     * counts as 0.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    fun addListener(listener: CleanListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: CleanListener) {
        listeners.remove(listener)
    }

    fun refresh() {
        // Cancellation only takes effect at withContext. A cancelled walk still finishes, but it
        // throws before it reports, so only the newest refresh notifies listeners.
        refreshJob?.cancel()
        refreshJob = scope().launch(Dispatchers.IO) {
            val size = cacheDirs().sumOf { sizeOf(it) }
            junkSize = size
            withContext(Dispatchers.Main) {
                // toList copies the list, so a listener can add or remove itself while it is being
                // notified.
                listeners.toList().forEach { it.onSizeUpdate(size) }
            }
        }
    }

    /** Deletes the cache folders' contents and returns the bytes freed. */
    suspend fun clean(): Long = withContext(Dispatchers.IO) {
        var freed = 0L
        for (dir in cacheDirs()) {
            // Only the children of each folder are deleted; the folders themselves stay. A child's
            // size counts as freed only if deleteRecursively fully succeeded.
            dir.listFiles()?.forEach { file ->
                val size = sizeOf(file)
                if (file.deleteRecursively()) freed += size
            }
        }
        // The folders are measured again after deleting, because files that could not be removed
        // still count as junk.
        junkSize = cacheDirs().sumOf { sizeOf(it) }
        freed
    }

    /** Called on the main thread when a clean has finished, with the bytes it freed. */
    fun onCleanComplete(cleaned: Long) {
        ActionPolicy.onCleaned()
        listeners.toList().forEach { it.onCleanComplete(cleaned) }
    }

    /** Stops a running refresh and forgets the listeners. */
    fun release() {
        refreshJob?.cancel()
        refreshJob = null
        listeners.clear()
    }
}
