/*
 * A single-method result sink for setting rows and dialogs; msg may be null and its type depends
 * on the caller.
 */
package app.callback

/**
 * Receives one result: a picked value, a chosen language, a dialog's answer.
 */
interface Callback {
    fun invoke(msg: Any?)
}
