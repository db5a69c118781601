package com.caldazo.avengers.cpu.presenter

import com.caldazo.avengers.manager.CpuManager
import com.caldazo.boat.manager.CpuInfoManager

/**
 * Shows each core's new frequency in the presenter's rows: the MHz, the share of the core's
 * maximum as the bar and the number. kind is kept as the caller gives it.
 */
class CpuFreqListener(private val presenter: CpuPresenter, private val kind: Int) : CpuInfoManager.CpuInfoListener {
    override fun onFreqUpdate(freqCurs: List<Int>) {
        val count = minOf(freqCurs.size, presenter.freqViews.size)
        for (i in 0 until count) {
            val max = CpuManager.getCpuMaxFreq(i)
            val percent = if (max > 0) freqCurs[i] * 100L / max else 0L
            presenter.freqViews[i].text = "${freqCurs[i] / 1000} MHz"
            presenter.progressBars[i].setProgress(percent)
            presenter.valueViews[i].text = percent.toString()
        }
    }
}
