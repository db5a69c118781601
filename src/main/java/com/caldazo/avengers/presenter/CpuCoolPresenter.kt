/*
 * Shows the CPU temperature on a card and opens the cooling screen on tap. bind reads the
 * temperature once in a coroutine and subscribes to CpuInfoManager for later readings, and unbind
 * cancels that subscription. Frequency updates are received but ignored.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.Toast
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import billing.PurchaseManager
import res.ResIds
import res.StringRes
import model.CardModel
import presenter.Presenter

class CpuCoolPresenter : Presenter() {

  private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
    // Frequencies are not shown on this card, so nothing happens here.
    override fun onFreqUpdate(freqCurs: List<Int>) {
    }

    override fun onTempUpdate(temp: Int) {
      rootView.findViewById<ThemeTextView>(ResIds.cpuTempText)
          .setText(FormatHelper.formatTemperature(temp))
    }
  }

  override fun bind(data: CardModel) {
    // A tap anywhere on the card goes to onCoolClick.
    rootView.setOnClickListener { onCoolClick(it) }
    CpuInfoManager.addListener(cpuInfoListener)
    presenterContext.scope.launch {
      rootView.findViewById<ThemeTextView>(ResIds.cpuTempText).setText(
          FormatHelper.formatTemperature(CpuInfoManager.getTemperature())
      )
    }
  }

  override fun unbind() {
    CpuInfoManager.removeListener(cpuInfoListener)
  }

  /**
   * Only when PurchaseManager reports a purchase does the tap open CpuCoolActivity through
   * openAdPage; otherwise a short featureLocked toast is shown.
   */
  private fun onCoolClick(v: View) {
    if (PurchaseManager.isPurchased()) {
      MarvelApp.instance.openAdPage(presenterContext.activity, CpuCoolActivity::class.java)
    } else {
      Toast.makeText(presenterContext.appContext, StringRes.featureLocked, Toast.LENGTH_SHORT).show()
    }
  }
}
