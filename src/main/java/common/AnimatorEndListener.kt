package common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.caldazo.walkr.sheet.SheetBase

/**
 * Runs when an animation ends. Kind 4 ends a sheet's fade-out: the sheet leaves the window and its
 * dismissListener is told.
 */
class AnimatorEndListener(val target: Any, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val sheet = target as SheetBase
        (sheet.parent as? ViewGroup)?.removeView(sheet)
        sheet.dismissListener()
    }
}
