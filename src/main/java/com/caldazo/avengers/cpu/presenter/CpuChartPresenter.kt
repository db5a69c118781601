package com.caldazo.avengers.cpu.presenter

import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The CPU chart row (item_chart_cpu), shown as its layout draws it. */
class CpuChartPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {}
}
