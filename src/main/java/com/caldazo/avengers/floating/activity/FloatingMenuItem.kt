/*
 * Each pick reaches the listener with the control's id, the kind and the picked row's value, and
 * the menu then closes.
 */
package com.caldazo.avengers.floating.activity

import app.animation.util.FloatingActionListener
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback

/**
 * The menu of one floating control (id, the clicked view's tag): the picked row goes to listener
 * with the id and kind (0 from the assistant screen, 1 from a window row).
 */
class FloatingMenuItem(val id: Int, val listener: FloatingActionListener, val kind: Int) : PopMenuCallback {
    /**
     * Plain clicks return false here; only the checked callback acts.
     */
    override fun onItemClick(item: PopItem, menu: PopMenu): Boolean = false

    override fun onMenuShow(items: ArrayList<*>, menu: PopMenu) {}

    override fun onItemChecked(item: PopItem, menu: PopMenu) {
        listener.onFloatingAction(id, kind, item.value)
        // Dismissed right after the listener runs.
        menu.dismiss()
    }

    override fun onMenuRefresh(items: ArrayList<*>, menu: PopMenu) {}
}
