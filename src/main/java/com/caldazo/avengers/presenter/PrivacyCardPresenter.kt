/*
 * Binding uses model.type as a drawable id for the icon, sets the title, and puts the click
 * listener on the whole row root rather than on a child view.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.caldazo.avengers.R
import model.CardModel
import presenter.Presenter

/**
 * The privacy policy row (666001): the icon of the model's type, its title, and a click that
 * opens its url in the browser. Without a url the click does nothing.
 */
class PrivacyCardPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.setting_card_icon).setImage(ContextCompat.getDrawable(presenterContext.context, model.type))
        viewFinder.find(R.id.setting_card_title).setText(model.title)
        rootView.setOnClickListener {
            // The url is read when the click happens. A null url returns from the lambda only, and
            // the listener stays in place.
            val url = model.url ?: return@setOnClickListener
            // ACTION_VIEW on the parsed url lets the system choose the app that handles its
            // scheme.
            presenterContext.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
