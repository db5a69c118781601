/*
 * Shows how much memory can be boosted on a menu label and opens the RAM boost screen when the
 * view is clicked. bind sets the click handler, reads boostSize() in a coroutine into total and
 * the label, and registers for EventBus events, and unbind unregisters them. A completed boost
 * swaps the label for a success title. A click first checks usage-access permission, then reads
 * the size again before deciding whether to open the boost screen or show a toast.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import presenter.Presenter
import de.greenrobot.event.EventBus
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.MemInfoManager
import kotlinx.coroutines.launch
import model.BoostEvent
import model.CardModel
import policy.ActionPolicy
import res.R

class MemBoostFloatPresenter : Presenter() {

    /**
     * Set from boostSize() in bind, and again by the click handler's check, whose value it passes
     * on.
     */
    var total: Long = 0L

    override fun bind(model: CardModel) {
        viewFinder.setOnClickListener(clickListener)
        presenterContext.scope.launch {
            total = MemInfoManager.boostSize()
            rootView.findViewById<TextView>(R.id.tv_boost_menu).text = FormatHelper.formatSize(total)
        }
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called through the EventBus registration made in bind. Only the "boost_complete" type
     * replaces the size label with the success title.
     */
    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: BoostEvent) {
        if (event.action == "boost_complete") {
            rootView.findViewById<TextView>(R.id.tv_boost_menu).text =
                presenterContext.appContext.getString(R.string.clean_success_title)
        }
    }

    private val clickListener: View.OnClickListener = View.OnClickListener {
        handleClick(it)
    }

    private fun handleClick(v: View) {
        presenterContext.scope.launch {
            if (MarvelUtil.needUsageAccessPermission(presenterContext.activity)) {
                MarvelUtil.showUsageAccessDialog(presenterContext.activity)
            } else if (MemInfoManager.boostSize().also { total = it } != 0L && ActionPolicy.canBoost()) {
                val intent = Intent(presenterContext.context, RamBoostActivity::class.java)
                // The screen receives the size read at click time, not the one shown by bind.
                intent.putExtra("ram_boost_size", total)
                MarvelApp.instance.openAdIntent(presenterContext.activity, intent)
            } else {
                // Reached both when the size is zero and when ActionPolicy.canBoost() returns
                // false.
                Toast.makeText(v.context, R.string.splash_access_ignore, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
