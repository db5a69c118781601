/*
 * Loads an ad into the card's root view and hides the card when the view holds nothing.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.view.ViewGroup
import com.caldazo.ads.AdManager
import model.CardModel
import presenter.Presenter

/**
 * The ad card (666008): asks the ad manager to fill the card with the unit the model names; the
 * card stays hidden while it holds no ad.
 */
class AdCardPresenter : Presenter() {

    override fun bind(model: CardModel) {
        val container = rootView as ViewGroup
        // The model's adUnitId takes priority. Otherwise a String data field is used, and anything
        // else gives null.
        val unitId = model.adUnitId ?: model.data as? String
        AdManager.loadAd(rootView.context, container, unitId, 0, null)
        // Visibility is read right after the load call, so it reflects only children that loadAd
        // has already added.
        rootView.visibility = if (container.childCount > 0) View.VISIBLE else View.GONE
    }
}
