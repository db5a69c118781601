/*
 * A process-wide flag for visibility animations and a log hook for setting changes; the flag is
 * plain shared state that callers set and clear.
 */
package app.animation.util

import android.util.Log

/**
 * The floating screens' shared state: whether a show/hide animation runs, and a log of the
 * settings the user changes.
 */
object Analytics {
    /** True while a visibility animation runs; a new one waits until it is cleared. */
    @JvmField
    var isAnimating = false

    /** Records that the user changed the setting of one floating window. */
    @JvmStatic
    fun track(key: String) {
        // Only writes a debug line to logcat under the Analytics tag; nothing is stored.
        Log.d("Analytics", "changed $key")
    }
}
