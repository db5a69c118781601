/*
 * A Runnable that casts its target to DarkModePresenter and sets that presenter's state.enabled to
 * false; any other target throws ClassCastException when run.
 */
package tasks

import app.ui.DarkModePresenter

/**
 * Runs a second after the dark-mode offer closes (ActionInvoker 1, index 4): the offer is over,
 * so the presenter's toggles switch dark mode directly from then on.
 */
class FlipAction(private val target: Any, private val index: Int) : Runnable {
    override fun run() {
        (target as DarkModePresenter).state.enabled = false
    }
}
