/*
 * A lookup of shown floating-window views keyed by their class; a class with no entry gives null.
 */
package app.animation.util

import android.view.View

/** The floating windows on screen, by window class. */
object WindowViews {
    /**
     * Keyed by Class, so there is at most one view per window class.
     */
    private val views = HashMap<Class<*>, View>()

    /** The view of that window class while it is shown, else null. */
    @JvmStatic
    fun viewFor(windowClass: Class<*>): View? = views[windowClass]
}
