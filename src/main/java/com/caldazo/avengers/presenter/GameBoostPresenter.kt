/*
 * Wires the add and done buttons and shows whichever one matches the edit flag in GameBoostConfig.
 * It then subscribes to the default EventBus, so later edit-begin and edit-end events swap the
 * buttons. bind registers and unbind unregisters, so each bind needs its unbind before the next
 * bind.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.activity.GameAddActivity
import config.GameBoostConfig
import de.greenrobot.event.EventBus
import model.BoostEvent
import model.CardModel
import presenter.Presenter

/**
 * The game tab's top bar (card 1000): the add button opens GameAddActivity; while the game list is
 * in edit mode a done button ends it.
 */
class GameBoostPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.game_add_button).setOnClickListener(View.OnClickListener {
            presenterContext.activity.startActivity(Intent(presenterContext.activity, GameAddActivity::class.java))
        })
        viewFinder.find(R.id.game_edit_done).setOnClickListener(View.OnClickListener {
            // Only the config changes here. The buttons switch when a game_boost_edit_end event
            // reaches onEventMainThread.
            GameBoostConfig.getInstance().isEnabled = false
        })
        // Shows the state that holds at bind time, because events posted before registration are
        // not received.
        showEditMode(GameBoostConfig.getInstance().isEnabled)
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    private fun showEditMode(editing: Boolean) {
        viewFinder.find(R.id.game_edit_done).setVisibility(if (editing) View.VISIBLE else View.GONE)
        viewFinder.find(R.id.game_add_button).setVisibility(if (editing) View.GONE else View.VISIBLE)
    }

    /**
     * greenrobot EventBus calls a method with this name on the main thread for every posted
     * BoostEvent, so views may be touched here. Actions other than the two edit actions are
     * ignored.
     */
    fun onEventMainThread(event: BoostEvent) {
        if (event.action == "game_boost_edit_begin") {
            showEditMode(true)
        } else if (event.action == "game_boost_edit_end") {
            showEditMode(false)
        }
    }
}
