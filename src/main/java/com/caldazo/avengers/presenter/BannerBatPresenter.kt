/*
 * Keeps the battery banner current. bind registers with BatInfoManager and redraws through
 * updateBatteryInfo on the presenter scope, once at bind and again on each change.
 */
package com.caldazo.avengers.presenter

import battery.BatteryInfo
import com.caldazo.boat.manager.BatInfoManager
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter

/**
 * The battery banner: its text is redrawn by updateBatteryInfo on bind and on every battery change.
 */
class BannerBatPresenter : Presenter() {

    private val batInfoListener = object : BatInfoManager.BatInfoListener {
        override fun onBatteryInfoChanged(batInfo: BatteryInfo) {
            // The batInfo argument is not used; updateBatteryInfo reads the battery state itself.
            presenterContext.scope.launch { updateBatteryInfo() }
        }
    }

    override fun bind(model: CardModel) {
        // This must be paired with the removal in unbind, otherwise the manager keeps calling into
        // a view that is no longer bound.
        BatInfoManager.addListener(batInfoListener)
        presenterContext.scope.launch { updateBatteryInfo() }
    }

    override fun unbind() {
        BatInfoManager.removeListener(batInfoListener)
    }
}
