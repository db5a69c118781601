/*
 * Plots the average load across all CPU cores as a curve scaled from 0 to 100. bind registers a
 * listener with CpuInfoManager, configures the curve, links the history button to
 * CpuStatisticPicker and loads the stored total history. Each update turns every core's frequency
 * into a percent of that core's maximum, averages the percents and appends the result. unbind
 * removes the listener.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.fragment.CpuStatisticPicker
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import java.math.BigDecimal
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter
import res.R

class CpuFreqTotalPresenter : Presenter() {

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {

        override fun onFreqUpdate(freqCurs: List<Int>) {
            presenterContext.scope.launch {
                val cpuCount = CpuInfoManager.getCoreCount()
                var loadSum = 0
                // The loop is bounded by getCoreCount, not by freqCurs.size.
                for (index in 0 until cpuCount) {
                    // Each core's reading is taken as an integer percent of getCpuMaxFreq(index),
                    // e.g. 1500 against 2000 gives 75.
                    loadSum += freqCurs[index] * 100 / CpuInfoManager.getCpuMaxFreq(index)
                }
                // Integer division, then a cap: cores at 90 and 130 give 220 / 2 = 110, which is
                // stored as 100.
                val loadAvg = (loadSum / cpuCount).coerceAtMost(100)
                rootView.findViewById<MathCurveView>(R.id.wave).addPoint(loadAvg.toBigDecimal())
            }
        }

        override fun onIndexChanged(index: Int) {
        }
    }

    override fun bind(model: CardModel) {
        CpuInfoManager.addListener(cpuInfoListener)
        rootView.findViewById<MathCurveView>(R.id.wave).apply {
            maxCounts = 40
            setMaxPoint(BigDecimal.valueOf(100))
            setShowAxis(false)
            topRound = false
            bottomRound = true
            setShowSecondary(false)
        }
        // The method reference passes the clicked view to onStatisticClick, which ignores it.
        rootView.findViewById<ThemeIcon>(R.id.history_button).setOnClickListener(this::onStatisticClick)
        presenterContext.scope.launch {
            val history = CpuInfoManager.getTotalFreqHistory()
            if (history.isNotEmpty()) {
                rootView.findViewById<MathCurveView>(R.id.wave).setPrimaryPoints(history.map { it.toBigDecimal() })
            }
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }

    private fun onStatisticClick(v: View) {
        CpuStatisticPicker.show(presenterContext.activity)
    }
}
