/*
 * Turns one frequency sample into the banner's average-load percent and pushes it into the
 * ten-point window, the percent text and the progress bar.
 */
package com.caldazo.avengers.presenter

import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathItemView
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import res.ResIds

internal suspend fun BannerCpuPresenter.updateFreq(freqCurs: List<Int>) {
  val cpuCount = CpuInfoManager.getCoreCount()
  var count = 0
  // freqCurs needs at least cpuCount entries. Per core, 1200 of 2400 gives 50.
  for (i in 0 until cpuCount) {
    count += freqCurs[i] * 100 / CpuInfoManager.getCpuMaxFreq(i)
  }
  // Capped at 100 so the text and progress bar stay in range.
  val freq = (count / cpuCount).coerceAtMost(100)

  // shift the point window by one
  points.removeFirst()
  // Trace: cores at 50 and 70 sum to 120, and 120 / 2 = 60 is appended as the newest point.
  points.add(freq)

  rootView.findViewById<MathItemView>(ResIds.cpuFreqPoints).setPoints(points)
  rootView.findViewById<ThemeTextView>(ResIds.cpuFreqPercent).text = freq.toString()
  // The bar takes a Long, and the true flag animates the change.
  rootView.findViewById<ThemeProgressbar>(ResIds.cpuFreqProgress).setProgress(freq.toLong(), true)
}
