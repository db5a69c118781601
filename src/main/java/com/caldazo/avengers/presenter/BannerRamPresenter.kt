/*
 * Shows RAM and swap usage on a card. bind reads totals and free amounts from MemInfoManager in a
 * coroutine on the presenter scope, then fills the progress bars, percent texts and size texts. It
 * then registers a listener that keeps the RAM figures current until unbind removes it.
 * totalMemory is set in that coroutine and shared with the listener, which updates only RAM, never
 * swap.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import res.ResIds
import model.CardModel
import presenter.Presenter

class BannerRamPresenter : Presenter() {

  /**
   * Stays zero until bind's coroutine has read the total, and the listener skips every update
   * while it is zero.
   */
  private var totalMemory: Long = 0

  private val memInfoListener = object : MemInfoManager.MemInfoListener {
    override fun onMemoryChanged(availMem: Long) {
      if (totalMemory == 0L) return
      val usedMem = totalMemory - availMem
      // Percent used, truncated: a total of 8000 with 2000 available gives 6000 used, and 6000 /
      // 8000 * 100 = 75.
      val progress = (usedMem.toFloat() / totalMemory.toFloat() * 100).toLong()
      rootView.findViewById<ThemeProgressbar>(ResIds.ramProgressBar).setProgress(progress, true)
      rootView.findViewById<ThemeTextView>(ResIds.ramPercentText).setText(progress.toString())
      rootView.findViewById<ThemeTextView>(ResIds.ramUsedText).setText(FormatHelper.formatSize(usedMem))
    }
  }

  override fun bind(data: CardModel) {
    presenterContext.scope.launch {
      totalMemory = MemInfoManager.totalMemory()
      val availMem = MemInfoManager.availableMemory()
      val usedMem = totalMemory - availMem
      val progress = (usedMem.toFloat() / totalMemory.toFloat() * 100).toLong()
      rootView.findViewById<ThemeProgressbar>(ResIds.ramProgressBar).setProgress(progress)
      rootView.findViewById<ThemeTextView>(ResIds.ramPercentText).setText(progress.toString())
      rootView.findViewById<ThemeTextView>(ResIds.ramUsedText).setText(FormatHelper.formatSize(usedMem))
      rootView.findViewById<ThemeTextView>(ResIds.ramTotalText)
          .setText(FormatHelper.formatSize(totalMemory))

      val swapTotal = MemInfoManager.getSwapTotal()
      val swapFree = MemInfoManager.getSwapFree()
      val swapUsed = swapTotal - swapFree
      // With a swap total of 0 the float division is NaN, and toLong turns that into 0.
      val swapProgress = (swapUsed.toFloat() / swapTotal.toFloat() * 100).toLong()
      rootView.findViewById<ThemeProgressbar>(ResIds.swapProgressBar).setProgress(swapProgress)
      rootView.findViewById<ThemeTextView>(ResIds.swapPercentText).setText(swapProgress.toString())
      rootView.findViewById<ThemeTextView>(ResIds.swapUsedText).setText(FormatHelper.formatSize(swapUsed))
      rootView.findViewById<ThemeTextView>(ResIds.swapTotalText).setText(FormatHelper.formatSize(swapTotal))
    }
    // The listener is added without waiting for the coroutine, so callbacks can arrive before
    // totalMemory is set; that is why onMemoryChanged returns early on zero.
    MemInfoManager.addListener(memInfoListener)
  }

  override fun unbind() {
    MemInfoManager.removeListener(memInfoListener)
  }
}
