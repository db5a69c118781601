/*
 * Holds one menu row's data for PopMenu and its presenter; checked is the only field that changes
 * after construction.
 */
package com.caldazo.walkr.popup

/**
 * One row of a PopMenu: its title, an optional icon, and the key or value the menu reports when
 * the row is picked. checked marks the selected rows of a selection menu.
 */
class PopItem @JvmOverloads constructor(
    @JvmField val title: String,
    @JvmField val key: String? = null,
    @JvmField val value: Any? = null,
    @JvmField val icon: Int = 0,
) {
    @JvmField
    var checked = false
}
