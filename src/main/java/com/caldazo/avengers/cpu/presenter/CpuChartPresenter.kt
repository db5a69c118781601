/*
 * Draws the CPU frequency history on bind and again on every sample while registered with
 * CpuManager.
 */
package com.caldazo.avengers.cpu.presenter

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The CPU chart row (item_chart_cpu): the average load history, redrawn at each sample. */
class CpuChartPresenter : Presenter(), CpuInfoManager.CpuInfoListener {
    override fun bind(bindEvent: BindEvent?) {
        // The argument is ignored and the history is read from CpuManager, so an empty list draws
        // the current history at once.
        onFreqUpdate(emptyList())
        CpuManager.addListener(this)
    }

    override fun onFreqUpdate(freqCurs: List<Int>) {
        view.findViewById<MathCurveView>(R.id.wave).setPrimaryPoints(CpuManager.getTotalFreqHistory().map { it.toBigDecimal() })
    }

    override fun onUnbind() {
        CpuManager.removeListener(this)
    }
}
