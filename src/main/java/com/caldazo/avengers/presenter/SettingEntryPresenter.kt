/*
 * The row's icon, title and target screen come from the constructor, not from the model, so each
 * kind of row needs its own presenter instance. bind never reads the model it is given.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import androidx.core.content.ContextCompat
import com.caldazo.avengers.R
import model.CardModel
import presenter.Presenter

/**
 * A settings row that opens a screen (1060 style, 1061 colour): the row's icon and title, and
 * the screen a click opens.
 */
class SettingEntryPresenter(
    private val iconRes: Int,
    private val titleRes: Int,
    private val target: Class<*>
) : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.setting_card_icon).setImage(ContextCompat.getDrawable(presenterContext.context, iconRes))
        viewFinder.find(R.id.setting_card_title).setTextRes(titleRes)
        rootView.setOnClickListener {
            val activity = presenterContext.activity
            // An explicit intent for the target class, started from the hosting activity rather
            // than the application context.
            activity.startActivity(Intent(activity, target))
        }
    }
}
