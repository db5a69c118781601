/*
 * An ActionCallback that closes the given dialog on either answer, for dialogs whose buttons only
 * acknowledge.
 */
package app.click

import com.caldazo.walkr.dialog.ActionCallback
import com.caldazo.walkr.dialog.DialogBase

/** Either button closes the dialog. */
class DismissCallback(private val dialog: DialogBase) : ActionCallback {
    override fun onNegative() {
        dialog.dismiss()
    }

    override fun onPositive() {
        dialog.dismiss()
    }
}
