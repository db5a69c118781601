/*
 * A single-choice menu of launchable apps for one launcher slot, with the slot's stored package
 * checked. Each package appears once, labelled by its launcher activity and sorted
 * case-insensitively. The chosen package is written to the same preferences file that PopSort
 * opens, under key_app_ plus the slot number.
 */
package com.caldazo.avengers.popup

import android.content.Context
import android.content.Intent
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback
import java.util.ArrayList

/**
 * Picks the app for launcher slot [number] from the installed apps that have a launcher entry,
 * sorted by label. The pick is saved as "key_app_<number>".
 */
class PopApp(context: Context, @JvmField val number: Int) : PopMenu(context), PopMenuCallback {

    init {
        action = MenuAction.SELECT_SINGLE
        listener = this
        val pm = context.packageManager
        val current = PopSort.prefs(context).getString(KEY_PREFIX + number, null)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // distinctBy keeps the first activity of a package that has several launcher entries, so
        // the label comes from that activity.
        pm.queryIntentActivities(launcher, 0)
            .distinctBy { it.activityInfo.packageName }
            .map { PopItem(it.loadLabel(pm).toString(), it.activityInfo.packageName) }
            .sortedBy { it.title.lowercase() }
            .forEach {
                // When nothing is saved yet, current is null and matches no package, so no item is
                // checked.
                it.checked = it.key == current
                menuItems.add(it)
            }
    }

    /**
     * Returns 320 dp converted to pixels, so a density of 2.625 gives 840.
     */
    override fun getHeightDp(): Int = (320 * resources.displayMetrics.density).toInt()

    override fun onItemClick(item: PopItem, menu: PopMenu): Boolean = false

    override fun onMenuShow(items: ArrayList<*>, menu: PopMenu) {}

    override fun onItemChecked(item: PopItem, menu: PopMenu) {
        // The pick is saved as soon as it is checked, unlike PopSort, which waits for the menu to
        // close.
        PopSort.prefs(context).edit().putString(KEY_PREFIX + number, item.key).apply()
    }

    override fun onMenuRefresh(items: ArrayList<*>, menu: PopMenu) {}

    companion object {
        const val KEY_PREFIX = "key_app_"
    }
}
