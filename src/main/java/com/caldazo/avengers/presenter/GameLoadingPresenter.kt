/*
 * Starts the jumping animation when the card is bound and stops it on unbind, so the animation
 * runs only while a bound card shows it.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeLoadingJumpView
import model.CardModel
import presenter.Presenter

/** The loading card (1082) shown while a list is still being gathered. */
class GameLoadingPresenter : Presenter() {

    override fun bind(model: CardModel) {
        rootView.findViewById<ThemeLoadingJumpView>(R.id.loading_view).startLoading()
    }

    override fun unbind() {
        rootView.findViewById<ThemeLoadingJumpView>(R.id.loading_view).stopLoading()
    }
}
