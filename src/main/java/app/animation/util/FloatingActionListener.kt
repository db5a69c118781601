/*
 * One method a menu calls with the picked value; id and kind are plain ints passed through as
 * given.
 */
package app.animation.util

/** Receives the value picked in a floating control's menu (FloatingMenuItem). */
interface FloatingActionListener {
    fun onFloatingAction(id: Int, kind: Int, value: Any?)
}
