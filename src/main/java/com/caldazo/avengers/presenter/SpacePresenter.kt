/*
 * Sets the root view's height from model.data and nothing else.
 */
package com.caldazo.avengers.presenter

import model.CardModel
import presenter.Presenter

/** The space card (666005): an empty row as high as the model's data, in pixels. */
class SpacePresenter : Presenter() {

    override fun bind(model: CardModel) {
        val params = rootView.layoutParams
        // Null or a non-Int value gives a height of 0; a value of 24 gives 24 pixels.
        params.height = model.data as? Int ?: 0
        // Assigning layoutParams again requests a new layout; changing the height on the existing
        // object alone would not.
        rootView.layoutParams = params
    }
}
