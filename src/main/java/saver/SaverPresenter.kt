/*
 * Binding ignores the event, so every bind leaves the row as it was inflated.
 */
package saver

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The battery saver row (item_saver), shown as its layout draws it. */
class SaverPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
