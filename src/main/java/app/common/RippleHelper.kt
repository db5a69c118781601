/*
 * Wraps the clicked view in a new RippleAnimation on every call.
 */
package app.common

import android.view.View
import com.caldazo.walkr.view.RippleAnimation

/** The theme-switch ripple, grown from the clicked view. */
object RippleHelper {
    @JvmStatic
    fun attach(v: View): RippleAnimation = RippleAnimation(v)
}
