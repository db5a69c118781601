package com.caldazo.vergil

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Test helper: the texts that a view shows, in layout order. */
object HomeScreen {
    /** The titles of the tab bar's tabs, shown or not (only the selected tab shows its title). */
    fun tabTitles(view: View): List<String> {
        if (view is TextView && view.id == R.id.tab_title) return listOf(view.text.toString())
        if (view is ViewGroup) return (0 until view.childCount).flatMap { tabTitles(view.getChildAt(it)) }
        return emptyList()
    }

    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }
}
