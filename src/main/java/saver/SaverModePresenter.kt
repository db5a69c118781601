/*
 * Keeps the mode name given at construction; binding changes nothing, so the row keeps its
 * layout's look.
 */
package saver

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** A battery saver mode row; mode is its name (SAVER_MODE_CLASSIC, SAVER_MODE_LONG_LIFE, SAVER_MODE_CUSTOM). */
class SaverModePresenter(val mode: String) : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
