package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import base.Presenter
import bus.EventCenter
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
     * Set from boostSize() in bind. The click handler passes this stored value rather than the one
     * it rechecks.
     */
    var total: Long = 0L

    override fun bind(model: CardModel) {
        viewHelper.onClick(clickListener)
        host.scope().launch {
            total = MemInfoManager.boostSize()
            rootView.findViewById<TextView>(R.id.tv_boost_menu).text = FormatHelper.formatSize(total)
        }
        EventCenter.instance().register(this)
    }

    override fun unbind() {
        EventCenter.instance().unregister(this)
    }

    /**
     * Called through the EventCenter registration made in bind. Only the "boost_complete" type
     * replaces the size label with the success title.
     */
    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: BoostEvent) {
        if (event.type == "boost_complete") {
            rootView.findViewById<TextView>(R.id.tv_boost_menu).text =
                host.appContext().getString(R.string.clean_success_title)
        }
    }

    private val clickListener: View.OnClickListener = View.OnClickListener {
        handleClick(it)
    }

    private fun handleClick(v: View) {
        host.scope().launch {
            // Usage access comes first. Without it, the dialog is shown and no boost or toast
            // follows.
            if (MarvelUtil.needUsageAccessPermission(host.activity())) {
                MarvelUtil.showUsageAccessDialog(host.activity())
            } else if (MemInfoManager.boostSize() != 0L && ActionPolicy.canBoost()) {
                val intent = Intent(host.context(), RamBoostActivity::class.java)
                intent.putExtra("ram_boost_size", total)
                MarvelApp.instance().openIntent(host.context(), intent)
            } else {
                Toast.makeText(v.context, R.string.splash_access_ignore, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
