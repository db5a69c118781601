/*
 * Draws a battery card: a level bar split by layout weights, the level percent, battery
 * temperature, a saver icon and a value/label pair that depends on charging status.
 * updateBatteryInfo does all the drawing and is reached three ways: from bind with the current
 * BatteryInfo, from the BatInfoManager listener on each change, and two seconds after any battery
 * saver event. bind registers with CpuInfoHub, BatInfoManager and BatSaveManager, and unbind
 * removes all three, so the two calls must come in pairs.
 */
package com.caldazo.avengers.presenter

import android.os.BatteryManager
import android.widget.LinearLayout
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.helper.TempHelper
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoHub
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectColorView
import kotlinx.coroutines.launch
import battery.BatteryInfo
import res.DimenRes
import res.ResIds
import res.StringRes
import model.CardModel
import presenter.Presenter

class BatInfoSummaryPresenter : Presenter(), CpuInfoHub.CpuInfoObserver {

  private val batInfoListener = object : BatInfoManager.BatInfoListener {
    override fun onBatteryInfoChanged(batInfo: BatteryInfo) {
      updateBatteryInfo(batInfo)
    }
  }

  private fun updateBatteryInfo(batInfo: BatteryInfo) {
    val capacityRadius = presenterContext.resources.getDimensionPixelSize(DimenRes.batteryCorner)
    val cardWidth = rootView.findViewById<ThemeCardLayout>(ResIds.batteryCard).width
    // This is the smallest fraction the filled bar may take, so it stays at least as wide as its
    // corner radius. For example, a radius of 12 px on a 300 px card gives 0.04. Before the card
    // is laid out its width is 0, and 0.15 is used instead.
    val minLevel = if (cardWidth > 0) capacityRadius.toFloat() / cardWidth.toFloat() else 0.15f

    // level() is a fraction, so 0.42 becomes 42 here.
    val level = (batInfo.level() * 100).toInt()
    val topRect = rootView.findViewById<ThemeRectColorView>(ResIds.levelBar)
    val topLayoutParams = topRect.layoutParams as LinearLayout.LayoutParams
    // A level of 0.02 against a minimum of 0.04 gives the bar weight 0.04, and the rest then gets
    // 0.96.
    val topWeight = maxOf(batInfo.level(), minLevel)
    topLayoutParams.weight = topWeight
    topRect.layoutParams = topLayoutParams

    val bottomRect = rootView.findViewById<android.view.View>(ResIds.levelRest)
    val bottomLayoutParams = bottomRect.layoutParams as LinearLayout.LayoutParams
    // The two views share a total weight of 1, so the rest shrinks as the bar grows.
    bottomLayoutParams.weight = 1 - topWeight
    bottomRect.layoutParams = bottomLayoutParams

    // Below 75 percent only the first and last corner arguments get the radius; from 75 up all
    // four are rounded.
    if (level < 75) topRect.setCorners(capacityRadius, 0, 0, capacityRadius)
    else topRect.setCorners(capacityRadius, capacityRadius, capacityRadius, capacityRadius)

    // Unknown, charging and not-charging show TempHelper.current() with the charging label. Every
    // other status reads the CPU temperature in a coroutine, so its label is set before the value
    // arrives.
    when (batInfo.status()) {
      BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
        viewFinder.find(ResIds.infoValueText).setText(
          FormatHelper.formatDecimal(TempHelper.current())
        )
        viewFinder.find(ResIds.infoLabelText).setTextRes(StringRes.chargingLabel)
      }
      else -> {
        presenterContext.scope.launch {
          viewFinder.find(ResIds.infoValueText).setText(
            FormatHelper.formatDecimal(
              TempHelper.scale(CpuInfoManager.getTemperature())
            )
          )
        }
        viewFinder.find(ResIds.infoLabelText).setTextRes(StringRes.dischargingLabel)
      }
    }
    // Level and temperature texts are set on every call whatever the status.
    viewFinder.find(ResIds.levelText).setText(level.toString())
    viewFinder.find(ResIds.temperatureText)
      .setText(FormatHelper.formatTemperature(batInfo.temperature()))
    rootView.findViewById<ThemeIcon>(ResIds.saverIcon).setImageResId(FormatHelper.getSaverIcon())
  }

  /**
   * Refreshes only the saver icon, whatever visible is.
   */
  override fun update(visible: Boolean) {
    rootView.findViewById<ThemeIcon>(ResIds.saverIcon)
      .setImageResId(FormatHelper.getSaverIcon())
  }

  override fun bind(data: CardModel) {
    updateBatteryInfo(BatInfoManager.getBatteryInfo())
    CpuInfoHub.register(this)
    BatInfoManager.addListener(batInfoListener)
    BatSaveManager.addListener(batSaveListener)
  }

  override fun unbind() {
    CpuInfoHub.unregister(this)
    BatInfoManager.removeListener(batInfoListener)
    BatSaveManager.removeListener(batSaveListener)
  }

  /**
   * Initialized along with the object, so it already exists when bind adds it. Each saver event
   * waits 2000 ms on the root view, then redraws with freshly read battery info.
   */
  private val batSaveListener: BatSaveManager.SaverListener =
      object : BatSaveManager.SaverListener {
        private fun scheduleRefresh() {
          rootView.postDelayed({ refreshBatteryInfo(this@BatInfoSummaryPresenter) }, 2000)
        }

        private fun refreshBatteryInfo(presenter: BatInfoSummaryPresenter) {
          presenter.updateBatteryInfo(BatInfoManager.getBatteryInfo())
        }

        override fun onSwitchChanged(opened: Boolean) {
          scheduleRefresh()
        }

        override fun onModeChanged(mode: String) {
          scheduleRefresh()
        }

        override fun onOptChanged() {
          scheduleRefresh()
        }
      }
}
