/*
 * Keeps the listeners for theme colour changes and passes each new colour to all of them, in the
 * order they were added.
 */
package com.caldazo.avengers.manager

/** Tells the screens that follow the theme colour that the user picked another one. */
object ColorManager {

    interface ColorListener {
        fun onColorChanged(color: Int)
    }

    private val listeners = ArrayList<ColorListener>()

    fun addListener(listener: ColorListener) {
        // There is no duplicate check, so a listener added twice is called twice.
        listeners.add(listener)
    }

    fun removeListener(listener: ColorListener) {
        listeners.remove(listener)
    }

    fun notifyColorChanged(color: Int) {
        listeners.toList().forEach { it.onColorChanged(color) }
    }
}
