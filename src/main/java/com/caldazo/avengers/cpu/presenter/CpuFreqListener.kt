/*
 * A listener pushes each frequency sample into the presenter's parallel row lists through
 * showCoreFreq, the same routine a single core row uses.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar

/**
 * Shows each core's new frequency in the presenter's rows: the MHz, the share of the core's
 * maximum as the bar and the number. kind is kept as the caller gives it.
 */
class CpuFreqListener(private val presenter: CpuPresenter, private val kind: Int) : CpuInfoManager.CpuInfoListener {
    override fun onFreqUpdate(freqCurs: List<Int>) {
        // Takes the shorter length: eight samples and four rows update cores 0 to 3. progressBars
        // and valueViews must be at least as long as freqViews.
        val count = minOf(freqCurs.size, presenter.freqViews.size)
        for (i in 0 until count) {
            showCoreFreq(i, freqCurs[i], presenter.freqViews[i], presenter.progressBars[i], presenter.valueViews[i])
        }
    }
}

/** Core [index] at [freq] kHz in one row: the MHz, and the share of its maximum as the bar and the number. */
fun showCoreFreq(index: Int, freq: Int, freqView: TextView, bar: ThemeProgressbar, valueView: TextView) {
    val max = CpuManager.getCpuMaxFreq(index)
    // Example: 1800000 kHz of a 2400000 maximum gives 75, shown as 1800 MHz; a maximum of 0 gives
    // 0.
    val percent = if (max > 0) freq * 100L / max else 0L
    freqView.text = "${freq / 1000} MHz"
    bar.setProgress(percent)
    valueView.text = percent.toString()
}
