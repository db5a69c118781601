/*
 * Rebuilds the card's rows on every bind. It sets the title, removes the old rows, then inflates
 * one row layout per entry of model.items and fills its icon, title and value.
 */
package com.caldazo.avengers.presenter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import item.InfoItem
import model.CardModel
import presenter.Presenter
import res.ResIds
import res.ResLayouts

/**
 * A device information card (1020, 1021): its title, then one row an item with the item type's
 * icon, the item's title and its value.
 */
class InfoCardPresenter : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(ResIds.info_card_title).setText(model.title)
        val rows = rootView.findViewById<LinearLayout>(ResIds.info_card_rows)
        // Rows from an earlier binding of a recycled view are removed first; otherwise they would
        // pile up.
        rows.removeAllViews()
        val inflater = LayoutInflater.from(rootView.context)
        // A null items list gives a card with only its title. Every entry must be an InfoItem, or
        // the cast below throws.
        for (item in model.items.orEmpty()) {
            item as InfoItem
            // With attachToRoot false, the row gets layout params for this container but is
            // attached only by the addView below.
            val row = inflater.inflate(ResLayouts.card_info_row, rows, false)
            // item.type is used directly as a drawable resource id.
            row.findViewById<ImageView>(ResIds.info_row_icon).setImageResource(item.type)
            row.findViewById<TextView>(ResIds.info_row_title).text = item.title
            row.findViewById<TextView>(ResIds.info_row_value).text = item.value
            rows.addView(row)
        }
    }
}
