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
import mvp.Presenter

/**
 * Card showing CPU temperature that opens the cooling screen on click.
 */
class CpuCoolPresenter : Presenter() {

  private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
    // Frequency updates do not change this card.
    override fun onFreqChanged(freqCurs: List<Int>) {
    }

    override fun onTempChanged(temp: Int) {
      contentView.findViewById<ThemeTextView>(ResIds.cpuTempText)
          .setText(FormatHelper.formatTemperature(temp))
    }
  }

  override fun bind(data: CardModel) {
    contentView.setOnClickListener { onCoolClick(it) }
    // The listener is added before the first read, so either one may set the text last.
    CpuInfoManager.instance.addListener(cpuInfoListener)
    context.scope().launch {
      contentView.findViewById<ThemeTextView>(ResIds.cpuTempText).setText(
          FormatHelper.formatTemperature(CpuInfoManager.instance.getTemperature())
      )
    }
  }

  override fun unbind() {
    // Only the temperature listener is removed. The click listener stays on the view.
    CpuInfoManager.instance.removeListener(cpuInfoListener)
  }

  private fun onCoolClick(v: View) {
    // The cooling screen opens only after a purchase. Otherwise a short toast is shown.
    if (PurchaseManager.isPurchased()) {
      MarvelApp.instance.open(context.activity(), CpuCoolActivity::class.java)
    } else {
      Toast.makeText(context.appContext(), StringRes.featureLocked, Toast.LENGTH_SHORT).show()
    }
  }
}
