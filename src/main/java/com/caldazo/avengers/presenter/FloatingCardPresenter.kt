/*
 * Binding sets the title from a string resource and gives the card root a click listener that does
 * nothing. Having any listener makes the card consume its own taps.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.R
import model.CardModel
import presenter.Presenter

/**
 * The card of the floating widget list: its title. A tap on the card itself is taken here, so
 * only a tap on the background around it closes the list.
 */
class FloatingCardPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.floating_title).setTextRes(R.string.floating_card_title)
        viewFinder.setOnClickListener { }
    }
}
