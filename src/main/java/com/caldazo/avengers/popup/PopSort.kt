/*
 * A single-choice menu of three app-list orders: name, size and install time. getSortKey reads the
 * stored order and defaults to name. prefs opens the file that PopApp and SortDismissListener also
 * use. A pick is not written at once: onItemChecked installs a SortDismissListener, which saves
 * the key only when the menu closes.
 */
package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback
import java.util.ArrayList

/**
 * Picks the order of the app list: by name, size or install time. The stored order is checked;
 * a pick is saved once the menu has closed (SortDismissListener).
 */
class PopSort(context: Context) : PopMenu(context), PopMenuCallback {

    init {
        action = MenuAction.SELECT_SINGLE
        listener = this
        val current = getSortKey(context)
        menuItems.add(PopItem(context.getString(R.string.pop_sort_name), SORT_NAME))
        menuItems.add(PopItem(context.getString(R.string.pop_sort_size), SORT_SIZE))
        menuItems.add(PopItem(context.getString(R.string.pop_sort_time), SORT_TIME))
        // A stored key that matches none of the three orders leaves every item unchecked.
        menuItems.forEach { it.checked = it.key == current }
    }

    override fun onItemClick(item: PopItem, menu: PopMenu): Boolean = false

    override fun onMenuShow(items: ArrayList<*>, menu: PopMenu) {}

    override fun onItemChecked(item: PopItem, menu: PopMenu) {
        // The pick goes to a dismiss listener instead of being saved here, so it is written only
        // after the menu has closed.
        setDismissListener(SortDismissListener(item, this))
    }

    override fun onMenuRefresh(items: ArrayList<*>, menu: PopMenu) {}

    companion object {
        const val SORT_NAME = "name"
        const val SORT_SIZE = "size"
        const val SORT_TIME = "time"
        const val KEY_SORT = "key_app_sort"

        @JvmStatic
        fun getSortKey(context: Context): String =
            prefs(context).getString(KEY_SORT, SORT_NAME) ?: SORT_NAME

        @JvmStatic
        fun prefs(context: Context) =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}
