/*
 * Adds a list to PopBase. Callers fill menuItems and set action and listener, then call
 * show(activity, anchor), whose onPopCreated hands the rows to the adapter. The checked flags on
 * the items drive each row's check mark. updateSelection changes those flags and makes the whole
 * list rebind.
 */
package com.caldazo.walkr.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.floating.controls.ActionInvoker
import app.presenter.factory.PresenterFactory
import com.caldazo.walkr.R
import model.BindEvent

/**
 * A pop-up list of PopItems. Each row is a BindEvent whose data is the item and whose descData is
 * this menu (PopupMenuPresenter binds it). With a selection action, a picked row is checked and
 * reported through onItemChecked (single) or onMenuRefresh (multiple).
 */
open class PopMenu(context: Context) : PopBase(context) {

    enum class MenuAction { NONE, SELECT_SINGLE, SELECT_MUL }

    @JvmField
    var action = MenuAction.NONE

    /**
     * lateinit, and the row click handler calls it on every tap, so it must be set before any row
     * is tapped.
     */
    lateinit var listener: PopMenuCallback

    @JvmField
    val menuItems = arrayListOf<PopItem>()

    val adapter = PresenterFactory(1)

    /** The values of the checked rows, in row order. */
    val selectedValues: ArrayList<Any?>
        get() = menuItems.filter { it.checked }.mapTo(ArrayList()) { it.value }

    override fun getLayoutId(): Int = R.layout.pop_menu

    override fun onPopCreated() {
        val list = findViewById<RecyclerView>(R.id.pop_menu_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Each row wraps the item as data and this menu as descData, the two values
        // PopupMenuPresenter casts back.
        adapter.setData(menuItems.map { BindEvent(0, it, this) })
    }

    /** Fades in and tells the listener which rows it shows. */
    override fun show() {
        super.show()
        ActionInvoker(this, 3).invoke()
    }

    /**
     * A single-selection menu checks only this item; a multiple-selection menu flips it.
     */
    fun updateSelection(item: PopItem) {
        if (action == MenuAction.SELECT_MUL) {
            item.checked = !item.checked
        } else {
            // Compares by identity, so items with equal contents are still told apart. An item not
            // in menuItems leaves every row unchecked.
            menuItems.forEach { it.checked = it === item }
        }
        // Rebinds every row so each check mark reflects the new flags.
        adapter.notifyDataSetChanged()
    }
}
