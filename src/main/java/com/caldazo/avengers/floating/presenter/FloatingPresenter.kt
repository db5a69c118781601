/*
 * Binds nothing; subclasses inherit the empty bind and differ only by kind.
 */
package com.caldazo.avengers.floating.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** A floating-window row's presenter; its click handlers reach the screen through pContext. */
open class FloatingPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
