/*
 * Binding sets the button text from a string resource and makes a click finish the hosting
 * activity, which closes the floating list.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.R
import model.CardModel
import presenter.Presenter

/** The action button of the floating widget list's card: it closes the list. */
class FloatingActionPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.floating_action)
            .setTextRes(R.string.floating_action_close)
            .setOnClickListener { presenterContext.activity.finish() }
    }
}
