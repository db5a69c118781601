/*
 * Fills one menu row from a BindEvent whose data is a PopItem and whose descData is its PopMenu,
 * the pair PopMenu.onPopCreated builds. A null event, or data of any other type, makes the casts
 * throw.
 */
package com.caldazo.walkr.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.click2.ClickHandler
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/**
 * Binds one PopMenu row: icon, title and check mark. A click is first offered to the listener's
 * onItemClick; unless that takes it (returns true), a selection menu checks the row through
 * ClickHandler and a plain menu reports it through onItemChecked and closes.
 */
class PopupMenuPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        val item = bindEvent!!.data as PopItem
        val menu = bindEvent.descData as PopMenu
        val icon = view.findViewById<ImageView>(R.id.pop_item_icon)
        if (item.icon != 0) {
            icon.setImageResource(item.icon)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.pop_item_title).text = item.title
        // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether or not a
        // row is checked. A plain menu never shows the mark.
        view.findViewById<View>(R.id.pop_item_check).visibility =
            if (menu.action != PopMenu.MenuAction.NONE && item.checked) View.VISIBLE else View.INVISIBLE
        // Built on every bind from the current menu, item and action, so a rebound row always acts
        // on the item it now shows.
        val selection = ClickHandler(PopMenuState(menu, item), 14, menu.action)
        view.setOnClickListener { v ->
            if (!menu.listener.onItemClick(item, menu)) {
                if (menu.action == PopMenu.MenuAction.NONE) {
                    menu.listener.onItemChecked(item, menu)
                    // A plain menu closes after reporting the pick, while the selection path
                    // leaves it open.
                    menu.dismiss()
                } else {
                    selection.onClick(v)
                }
            }
        }
    }
}
