/*
 * Binds one core's card in two steps. The label, the cleared average and the curve's look are set
 * at once. A coroutine on the presenter scope then turns the stored records into load percents on
 * the IO dispatcher and draws them back on the card. The core index in model.data counts from
 * zero, and the label shows it plus one.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CardModel
import presenter.Presenter
import res.R

/**
 * A core's card in the statistic picker (1006, the core index as data): the core's load over the
 * stored CPU records, oldest first, as a percent of its maximum frequency, and their average.
 */
class CpuStatCorePresenter : Presenter() {

    override fun bind(model: CardModel) {
        // model.data must be an Int; any other type throws here at bind time.
        val core = model.data as Int
        val context = presenterContext.context
        viewFinder.find(R.id.stat_core_name).setText(context.getString(R.string.cpu_stat_core, core + 1))
        // Cleared so that a recycled card shows no old average; it stays empty when no record has
        // a value for this core.
        viewFinder.find(R.id.stat_core_avg).setText("")
        rootView.findViewById<MathCurveView>(R.id.stat_core_curve).apply {
            maxCounts = 40
            setMaxPoint(BigDecimal.valueOf(100))
            setShowAxis(false)
            topRound = false
            bottomRound = true
            setShowSecondary(false)
        }
        presenterContext.scope.launch {
            val loads = withContext(Dispatchers.IO) {
                val max = CpuInfoManager.getCpuMaxFreq(core)
                // getOrNull drops records whose frequency list is too short for this core. Each
                // kHz value becomes a percent of the maximum, capped at 100: 1,500,000 of
                // 2,000,000 gives 75. A maximum of 0 or less, such as the -1000 for unknown, gives
                // 0.
                DBManager.getDao().getRecords().mapNotNull { it.cpuFreqCur.getOrNull(core) }
                    .map { if (max > 0) (it * 100 / max).coerceAtMost(100) else 0 }
            }
            rootView.findViewById<MathCurveView>(R.id.stat_core_curve)
                .setPrimaryPoints(loads.map { BigDecimal.valueOf(it.toLong()) })
            if (loads.isNotEmpty()) {
                // Integer mean, truncated: loads 70, 75 and 76 give 221 / 3 = 73.
                viewFinder.find(R.id.stat_core_avg).setText(context.getString(R.string.cpu_stat_average, loads.sum() / loads.size))
            }
        }
    }
}
