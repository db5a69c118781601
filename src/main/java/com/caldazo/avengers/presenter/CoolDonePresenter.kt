/*
 * Writes the cooler's done text with the current CPU temperature in the chosen unit.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter
import res.R

/**
 * The cooler's done card (1008): background apps were closed, and the temperature now.
 */
class CoolDonePresenter : Presenter() {

    override fun bind(model: CardModel) {
        // The reading and the text update run in a coroutine on the presenter scope, so the text
        // may appear after bind has returned.
        presenterContext.scope.launch {
            viewFinder.find(R.id.cool_done_text).setText(presenterContext.context.getString(
                R.string.cool_done_text, FormatHelper.formatTemperature(CpuInfoManager.getTemperature())))
        }
    }
}
