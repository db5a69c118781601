/*
 * Binding shows the app's icon, name and mark. A click flips isBoosted on the AppInfo itself,
 * saves or removes the package in DBManager, posts a BoostEvent carrying the package name and
 * redraws the mark. Because the flag lives on the model object, a recycled row bound to the same
 * AppInfo shows the current state.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.DBManager
import de.greenrobot.event.EventBus
import model.BoostEvent
import model.CardModel
import presenter.Presenter

/**
 * One installed app in GameAddActivity (card 1054), marked when it is in the game list; a tap
 * adds it to the list or takes it out and tells the game tab.
 */
class GameAddItemPresenter : Presenter() {

    override fun bind(model: CardModel) {
        val app = model.data as AppInfo
        viewFinder.find(R.id.app_icon).setImage(app.icon)
        viewFinder.find(R.id.app_name).setText(app.name)
        showMark(app)
        viewFinder.setOnClickListener(View.OnClickListener {
            // The flag is flipped first, so the branch below acts on the new state: an app that
            // was unmarked is now boosted and gets saved.
            app.isBoosted = !app.isBoosted
            if (app.isBoosted) {
                DBManager.saveApps(listOf(app.packageName))
                EventBus.getDefault().post(BoostEvent("game_boost_add", app.packageName))
            } else {
                DBManager.remove(app.packageName)
                EventBus.getDefault().post(BoostEvent("game_boost_remove", app.packageName))
            }
            showMark(app)
        })
    }

    private fun showMark(app: AppInfo) {
        // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not shift
        // when it is toggled.
        viewFinder.find(R.id.boost_mark).setVisibility(if (app.isBoosted) View.VISIBLE else View.INVISIBLE)
    }
}
