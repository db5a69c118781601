/*
 * Shows one CPU core's frequency as a live curve with current and maximum labels. bind registers a
 * listener with CpuInfoManager, takes the core index from the card model, sets the card's side
 * margin, configures the curve, then in a coroutine fills the labels, the curve's top and any
 * stored history. After that, each frequency update appends a point and refreshes the current
 * label for the core in cpuIndex. unbind removes the listener, so bind and unbind must be called
 * in pairs.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeTextView
import java.math.BigDecimal
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter
import res.R

@SuppressLint("SetTextI18n")
class CpuFreqCorePresenter : Presenter() {

    /**
     * Defaults to core 0, so a card whose id is not 1004 follows the first core.
     */
    private var cpuIndex = 0

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {

        // freqCurs holds one reading per core, and only the entry at cpuIndex is used; cpuIndex is
        // read when the launched block runs, so it follows the value bind last stored.
        override fun onFreqUpdate(freqCurs: List<Int>) {
            presenterContext.scope.launch {
                rootView.findViewById<MathCurveView>(R.id.wave).addPoint(freqCurs[cpuIndex].toBigDecimal())
                rootView.findViewById<ThemeTextView>(R.id.current).text = FormatHelper.formatFreq(freqCurs[cpuIndex]) + "Hz"
            }
        }

        override fun onIndexChanged(index: Int) {
        }
    }

    override fun bind(model: CardModel) {
        CpuInfoManager.addListener(cpuInfoListener)
        // For id 1004, model.data must be an Int core index, because the cast throws for any other
        // type.
        if (model.id == 1004) {
            cpuIndex = model.data as Int
            val layoutParam: RelativeLayout.LayoutParams
            // Even cores get the padding on the left and odd cores on the right, e.g. core 2 gets
            // leftMargin = layout_padding and core 3 gets rightMargin.
            if (cpuIndex % 2 == 0) {
                layoutParam = rootView.findViewById<ThemeCardLayout>(R.id.root_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParam.leftMargin = presenterContext.context.resources.getDimensionPixelOffset(R.dimen.layout_padding)
                layoutParam.rightMargin = 0
            } else {
                layoutParam = rootView.findViewById<ThemeCardLayout>(R.id.root_layout).layoutParams as RelativeLayout.LayoutParams
                layoutParam.leftMargin = 0
                layoutParam.rightMargin = presenterContext.context.resources.getDimensionPixelOffset(R.dimen.layout_padding)
            }
            // Reassigning layoutParams makes the view apply the changed margins.
            rootView.findViewById<ThemeCardLayout>(R.id.root_layout).layoutParams = layoutParam
        }
        // This card's curve is given 39 points, one fewer than the total-load card's 40.
        rootView.findViewById<MathCurveView>(R.id.wave).maxCounts = 39
        rootView.findViewById<MathCurveView>(R.id.wave).setShowAxis(false)
        rootView.findViewById<MathCurveView>(R.id.wave).topRound = false
        rootView.findViewById<MathCurveView>(R.id.wave).bottomRound = true
        rootView.findViewById<MathCurveView>(R.id.wave).setShowSecondary(false)
        presenterContext.scope.launch {
            val cur = CpuInfoManager.getCpuCurFreq(cpuIndex)
            var max = CpuInfoManager.getCpuMaxFreq(cpuIndex)
            // A max of -1000 falls back to twice the current frequency, e.g. a current of 2000
            // labels max as 4000, so the curve keeps room above the current reading.
            if (max == -1000) {
                max = cur * 2
            }
            rootView.findViewById<ThemeTextView>(R.id.current).text = FormatHelper.formatFreq(cur) + "Hz"
            // The curve's top is the core's maximum frequency.
            rootView.findViewById<MathCurveView>(R.id.wave).setMaxPoint(BigDecimal(max))

            // Stored history replaces the curve's points only when it has entries, so an empty
            // history leaves the curve as it is.
            val history = CpuInfoManager.getCpuFreqHistory(cpuIndex)
            if (history.isNotEmpty()) {
                rootView.findViewById<MathCurveView>(R.id.wave).setPrimaryPoints(history.map { it.toBigDecimal() })
            }
            // The max label shows the same value as the curve's top, including the doubled
            // fallback.
            rootView.findViewById<ThemeTextView>(R.id.max).text = FormatHelper.formatFreq(max) + "Hz"
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
