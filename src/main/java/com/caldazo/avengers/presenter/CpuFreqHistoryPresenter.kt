/*
 * Draws the stored CPU frequency history as one curve of average-load percents. bind sets the
 * curve up for 40 points on a 0 to 100 scale, with no axis and no secondary line. It then launches
 * a load that reads the records on the IO dispatcher and sets them as the primary points. The 40
 * matches the record count that DBManager keeps, so a full table fills the curve.
 */
package com.caldazo.avengers.presenter

import presenter.Presenter
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CardModel
import res.ResIds

class CpuFreqHistoryPresenter : Presenter() {
  override fun bind(model: CardModel) {
    // The curve is configured before the coroutine starts, so it is ready by the time the points
    // arrive.
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setMaxCounts(40)
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setMaxPoint(BigDecimal.valueOf(100L))
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setShowAxis(false)
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setTopRound(true)
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setBottomRound(true)
    rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setShowSecondary(false)

    presenterContext.scope.launch {
      // setPrimaryPoints runs back on the presenter scope after the withContext in getPoints
      // returns.
      rootView.findViewById<MathCurveView>(ResIds.cpuFreqTotalCurve).setPrimaryPoints(getPoints())
    }
  }

  // Average frequency percentage over all cores for each stored record, newest first
  private suspend fun getPoints() = withContext(Dispatchers.IO) {
    // The core count comes from the live device, not from the records, so each record needs at
    // least that many entries.
    val cpuCount = CpuInfoManager.getCoreCount()
    val records = DBManager.getDao().getRecords()
    val points = mutableListOf<BigDecimal>()
    // Walks the records from last to first, so the curve gets them in the reverse of the order
    // getRecords returns.
    for (i in records.size downTo 1) {
      var count = 0
      for (cpu in 0 until cpuCount) {
        // Multiplying by 100 before dividing keeps integer precision: 1800 of 2400 gives 180000 /
        // 2400 = 75.
        val point = records[i - 1].cpuFreqCur[cpu] * 100
        count += point / CpuInfoManager.getCpuMaxFreq(cpu)
      }
      // The core average is truncated and capped at 100, matching the curve's max point.
      points.add(BigDecimal.valueOf(min(count / cpuCount, 100).toLong()))
    }
    // An empty table gives an empty list, so the curve is set with no points.
    points
  }
}
