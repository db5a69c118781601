/*
 * Binds one info row: the label comes from data, and descData is either the value text or, when it
 * is a no-argument function, the tap action.
 */
package com.caldazo.walkr.presenter

import android.widget.TextView
import com.caldazo.walkr.R
import model.BindEvent

/**
 * A heading (the row's data) or a label and its value (data and descData). A callback as
 * descData is run when the row is tapped (INFO_ITEM_ACTION) instead of being shown.
 */
class InfoItemPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        view.findViewById<TextView>(R.id.info_label).text = bindEvent?.data?.toString()
        val value = bindEvent?.descData
        if (value is Function0<*>) {
            view.setOnClickListener { value() }
        } else {
            // The value view is looked up as nullable, so a heading layout without it shows just
            // the label.
            view.findViewById<TextView?>(R.id.info_value)?.text = value?.toString()
        }
    }
}
