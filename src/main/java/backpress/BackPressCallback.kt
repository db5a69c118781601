/*
 * A back handler enabled from the start; on back it dismisses target cast to SheetBase, and a
 * target of another type throws ClassCastException.
 */
package backpress

import androidx.activity.OnBackPressedCallback
import com.caldazo.walkr.sheet.SheetBase

/**
 * Back-press handler registered while a sheet is shown. Kind 2 dismisses the target SheetBase.
 */
class BackPressCallback(val target: Any, val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        (target as SheetBase).dismiss()
    }
}
