/*
 * A PopMenu that adds no items of its own and sends all its events to the callback given when it
 * is built.
 */
package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback

/**
 * A floating-assistant entry menu: the given callback receives its events.
 */
class PopEntry(context: Context, callback: PopMenuCallback) : PopMenu(context) {
    init {
        listener = callback
    }
}
