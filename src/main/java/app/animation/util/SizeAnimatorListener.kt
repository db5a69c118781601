/*
 * Resizes a view on each animator frame by copying the frame's Int value into its layout params.
 * Index 0 changes only the width; any other index sets width and height to the same value, which
 * keeps the view square.
 */
package app.animation.util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class SizeAnimatorListener(
    private val view: View,
    private val index: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (index) {
            0 -> {
                val lp = view.layoutParams
                // animatedValue must be an Int, as an Int animator gives; reassigning layoutParams
                // afterwards makes the view lay out again.
                val newWidth = animator.animatedValue as Int
                lp.width = newWidth
                view.layoutParams = lp
            }
            1 -> {
                val lp = view.layoutParams
                val newWidth = animator.animatedValue as Int
                lp.width = newWidth
                lp.height = newWidth
                view.layoutParams = lp
            }
            else -> {
                val lp = view.layoutParams
                val newWidth = animator.animatedValue as Int
                lp.width = newWidth
                lp.height = newWidth
                view.layoutParams = lp
            }
        }
    }
}
