/*
 * Binds nothing, so the row keeps its views as inflated.
 */
package com.caldazo.avengers.cpu.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The CPU core list row (layout_hardware_list_cpu), shown as its layout draws it. */
class CpuCoreListPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
