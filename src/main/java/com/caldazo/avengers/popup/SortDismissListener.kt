/*
 * Writes the picked order key to PopSort's preferences once the menu it was given to has closed.
 */
package com.caldazo.avengers.popup

import com.caldazo.walkr.popup.PopItem

/**
 * Runs when a PopSort has closed after a pick: the picked order is saved.
 */
class SortDismissListener(val model: PopItem, val popSort: PopSort) : Runnable {
    override fun run() {
        PopSort.prefs(popSort.context).edit().putString(PopSort.KEY_SORT, model.key).apply()
    }
}
