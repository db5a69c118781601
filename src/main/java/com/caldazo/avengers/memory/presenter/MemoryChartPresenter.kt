/*
 * Presenter for the memory chart. bind draws nothing and leaves the view as it was inflated.
 */
package com.caldazo.avengers.memory.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The memory chart (item_chart_memory; kind 1 inside the custom saver mode row). */
class MemoryChartPresenter(val kind: Int) : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
