/*
 * Binds nothing; the row stays as its layout inflates it.
 */
package com.caldazo.avengers.game

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The game item row (item_game2), shown as its layout draws it. */
class GameItemPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
