/*
 * Sets the banner's battery text by reading the current battery level, passing it through
 * ConvertHelper, then formatting it as a decimal.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.ConvertHelper
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.theme.ThemeTextView
import res.ResIds

internal suspend fun BannerBatPresenter.updateBatteryInfo() {
  rootView.findViewById<ThemeTextView>(ResIds.batteryInfoText).text = FormatHelper.formatDecimal(
    ConvertHelper.convert(BatInfoManager.getBatteryInfo().level())
  )
}
