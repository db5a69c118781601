/*
 * Binding only sets a click listener on the upgrade view; the target screen is looked up when the
 * tap happens.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import com.caldazo.avengers.R
import model.CardModel
import presenter.Presenter

/** The upgrade card (666002): a click opens the screen whose class the model carries. */
class UpgradeCardPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.setting_upgrade_card).setOnClickListener {
            val activity = presenterContext.activity
            // model.data must be a Class. The cast runs at click time, so a wrong type throws on
            // the tap, not at bind.
            activity.startActivity(Intent(activity, model.data as Class<*>))
        }
    }
}
