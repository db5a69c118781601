/*
 * Drives the junk-clean entry of the floating menu. One label shows the junk size from
 * CleanManager, and a click leads to a permission dialog, the clean screen or a toast. bind
 * registers cleanListener and unbind removes it. The listener rewrites the same label both when a
 * new size is reported and when a clean finishes, and the click's checks run in a coroutine on the
 * presenter scope.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.TextView
import android.widget.Toast
import presenter.Presenter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.utils.MarvelUtil
import kotlinx.coroutines.launch
import model.CardModel
import policy.ActionPolicy
import res.R

class MemCleanFloatPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.setOnClickListener(clickListener)
        // Shows the last known junk size at once. The listener is added before refresh() so
        // updates from that refresh reach this label.
        rootView.findViewById<TextView>(R.id.tv_clean_menu).text = FormatHelper.formatSize(CleanManager.junkSize())
        // Adding the same listener object on every bind is safe to pair with unbind's removal only
        // because the instance is a field.
        CleanManager.addListener(cleanListener)
        CleanManager.refresh()
    }

    override fun unbind() {
        CleanManager.removeListener(cleanListener)
    }

    /**
     * Kept in a field so the very object given to addListener can later be given to
     * removeListener. A fresh object each time could not be removed.
     */
    private val cleanListener = object : CleanManager.CleanListener {
        // The reported size is not shown; after a clean the label reads the success title.
        override fun onCleanComplete(size: Long) {
            rootView.findViewById<TextView>(R.id.tv_clean_menu).text =
                presenterContext.appContext.getString(R.string.clean_success_title)
        }

        override fun onSizeUpdate(size: Long) {
            // When the policy disallows cleaning, the success title replaces the reported size.
            if (ActionPolicy.canClean()) {
                // The size goes through the same formatter as the initial value in bind, so both
                // look alike.
                rootView.findViewById<TextView>(R.id.tv_clean_menu).text = FormatHelper.formatSize(size)
            } else {
                rootView.findViewById<TextView>(R.id.tv_clean_menu).text =
                    presenterContext.appContext.getString(R.string.clean_success_title)
            }
        }
    }

    /**
     * Property initialisers run at construction, so both listeners exist before bind first runs
     * even though they are declared below it.
     */
    private val clickListener = View.OnClickListener {
        handleClick(it)
    }

    private fun handleClick(v: View) {
        presenterContext.scope.launch {
            // Checked first: without usage access, neither the size nor the clean screen is
            // offered.
            if (MarvelUtil.needUsageAccessPermission(presenterContext.activity)) {
                MarvelUtil.showUsageAccessDialog(presenterContext.activity)
            } else if (CleanManager.junkSize() != 0L && ActionPolicy.canClean()) {
                MarvelApp.instance.openAdPage(presenterContext.activity, CleanActivity::class.java)
            } else {
                Toast.makeText(v.context, R.string.splash_access_ignore, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
