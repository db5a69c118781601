/*
 * A single-choice menu of percentages counting down from 100 that passes the picked number to the
 * callback.
 */
package com.caldazo.avengers.popup

import android.content.Context
import app.callback.Callback
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback
import java.util.ArrayList

/**
 * Picks a percentage: [count] values from 100 down in steps of [step] (10 and 8 give 100 to 30),
 * the current one checked. The pick goes to [callback] as an Int.
 */
class PopValue(
    context: Context,
    currentValue: Int,
    step: Int,
    private val callback: Callback,
    count: Int,
) : PopMenu(context), PopMenuCallback {

    init {
        action = MenuAction.SELECT_SINGLE
        listener = this
        // Example: step 5 with count 3 gives 100%, 95% and 90%. A count of 0 gives an empty menu,
        // and a large count continues below zero.
        for (i in 0 until count) {
            val value = 100 - i * step
            // The key is the text and the value is the Int. A currentValue that is not on this
            // grid checks nothing.
            menuItems.add(PopItem("$value%", value.toString(), value).also { it.checked = value == currentValue })
        }
    }

    override fun onItemClick(item: PopItem, menu: PopMenu): Boolean = false

    override fun onMenuShow(items: ArrayList<*>, menu: PopMenu) {}

    override fun onItemChecked(item: PopItem, menu: PopMenu) {
        // The callback receives the item's Int value, not its key text.
        callback.invoke(item.value)
    }

    override fun onMenuRefresh(items: ArrayList<*>, menu: PopMenu) {}
}
