/*
 * Makes the view visible when an animation starts. When it ends, it clears the shared
 * Analytics.isAnimating flag and leaves the view VISIBLE or GONE, as the visible flag says.
 */
package app.animation.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(
    private val view: View,
    private val visible: Boolean,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        Analytics.isAnimating = false
        if (visible) view.visibility = View.VISIBLE else view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
