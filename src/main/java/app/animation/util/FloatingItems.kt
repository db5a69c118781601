/*
 * Ties an item's visibility to a boolean preference under the given key, so the choice is kept
 * after the window closes.
 */
package app.animation.util

import android.view.View
import app.common.AppContextHolder

/** Shows or hides one item of a floating window and keeps the choice under its key. */
object FloatingItems {
    @JvmStatic
    fun setVisible(itemView: View, key: String, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden item gives up its space in the layout.
        itemView.visibility = if (visible) View.VISIBLE else View.GONE
        AppContextHolder.prefs?.edit()?.putBoolean(key, visible)?.apply()
    }
}
