/*
 * Handles a restart question's buttons; OK clears the current task and starts the launcher
 * activity in a new one.
 */
package app.ui

import android.content.Intent
import com.caldazo.walkr.dialog.ActionCallback
import com.caldazo.walkr.dialog.DialogMessage

/**
 * The answer to a setting's "restart to apply" question: OK restarts the app from its launcher
 * screen, cancel only closes the dialog.
 */
class RestartDialogCallback(
    private val host: ItemHost,
    private val mode: Int,
    private val item: SettingItem,
    private val dialog: DialogMessage,
) : ActionCallback {
    override fun onNegative() {
        dialog.dismiss()
    }

    override fun onPositive() {
        dialog.dismiss()
        // Dismissed first, so the dialog closes even when no activity is reachable.
        val context = host.pContext.activity ?: return
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            // NEW_TASK with CLEAR_TASK ends every activity of the task before the launcher screen
            // opens; with no launch intent nothing starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(this)
        }
    }
}
