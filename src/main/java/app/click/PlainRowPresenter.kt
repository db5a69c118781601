/*
 * bind ignores both the event and index, so the row keeps its inflated layout unchanged; index is
 * stored for other code to read.
 */
package app.click

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/**
 * The presenter of a row that shows its layout as it is; index names the row (PresenterFactory).
 * The row's click handlers reach its screen through pContext.
 */
class PlainRowPresenter(val index: Int) : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
