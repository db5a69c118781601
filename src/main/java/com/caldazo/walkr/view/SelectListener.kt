package com.caldazo.walkr.view

/**
 * Told of the index picked in a selector list.
 */
interface SelectListener {
    fun onSelect(index: Int)
}
