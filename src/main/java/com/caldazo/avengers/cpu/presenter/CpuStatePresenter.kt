/*
 * Binds nothing; the row stays as its layout inflates it.
 */
package com.caldazo.avengers.cpu.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The CPU icon row (layout_hardware_icon_cpu), shown as its layout draws it. */
class CpuStatePresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
