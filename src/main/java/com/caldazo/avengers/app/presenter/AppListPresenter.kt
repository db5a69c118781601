/*
 * Binds nothing, so every row keeps its views exactly as inflated.
 */
package com.caldazo.avengers.app.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The row of all apps (item_app_layout), shown as its layout draws it. */
class AppListPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
