/*
 * Refreshes the CPU banner: the frequency history feeds both the points view and the curve view,
 * and the value text shows the formatted temperature.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.math.MathItemView
import com.caldazo.walkr.theme.ThemeTextView
import java.math.BigDecimal
import res.ResIds

internal suspend fun BannerCpuPresenter.bindCpu() {
  // cpu frequency
  val freqCurs = CpuInfoManager.getTotalFreqHistory()
  if (freqCurs.isNotEmpty()) {
    // Copies at most ten entries into points; with a 4-entry history, slots 4 to 9 keep their
    // earlier values.
    for (i in 0 until 10) {
      if (i < freqCurs.size) points[i] = freqCurs[i]
    }
    rootView.findViewById<MathItemView>(ResIds.cpuFreqPoints).setPoints(points)
  }
  val usages = CpuInfoManager.getTotalFreqHistory()
  val list = mutableListOf<BigDecimal>()
  for (usage in usages) {
    list.add(BigDecimal(usage))
  }
  rootView.findViewById<MathCurveView>(ResIds.cpuCurve).setPrimaryPoints(list)

  rootView.findViewById<ThemeTextView>(ResIds.cpuValueText).text =
    FormatHelper.formatIntValue(CpuInfoManager.getTemperature())
}
