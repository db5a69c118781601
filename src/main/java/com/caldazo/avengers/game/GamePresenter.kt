/*
 * Binds nothing, leaving the row as inflated.
 */
package com.caldazo.avengers.game

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The game row (item_game), shown as its layout draws it. */
class GamePresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
