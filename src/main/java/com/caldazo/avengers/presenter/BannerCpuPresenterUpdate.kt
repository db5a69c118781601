/*
 * Updates the CPU banner's icon and value text: the icon comes from FormatHelper's temperature
 * icon id, the text from the formatted CPU temperature.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import res.ResIds

internal suspend fun BannerCpuPresenter.updateCpu() {
  rootView.findViewById<ThemeIcon>(ResIds.cpuIcon).setImageResId(
    FormatHelper.tempIconResId()
  )
  rootView.findViewById<ThemeTextView>(ResIds.cpuValueText).text =
    FormatHelper.formatIntValue(CpuInfoManager.getTemperature())
}
