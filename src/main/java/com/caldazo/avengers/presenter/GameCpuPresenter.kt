/*
 * Fills a CPU card with the core count, model name, frequency list, a usage percentage, the
 * temperature and a curve of usage points scaled to 100. bind looks up the views, registers with
 * CpuInfoHub and adds a CpuInfoManager listener. It then seeds the curve from the stored frequency
 * history in a coroutine. Later frequency and temperature updates arrive through the listener.
 * update refreshes only the temperature icon and text and reads the lateinit views, so it needs
 * bind to have run first; unbind removes both registrations.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoHub
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import res.ResIds
import model.CardModel
import presenter.Presenter
import java.math.BigDecimal

class GameCpuPresenter: Presenter(), CpuInfoHub.CpuInfoObserver {
    private lateinit var iconTemp: ThemeIcon
    private lateinit var cpuTemp: ThemeTextView
    private lateinit var curveView: MathCurveView

    /**
     * Live updates from CpuInfoManager; removed again in unbind.
     */
    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        // For example, two cores at 1000 and 2000 with per-core values of 2000 give 50 + 100 =
        // 150, then 150 / 2 = 75. Integer division drops fractions at each step, and the cap keeps
        // the result at 100 at most.
        override fun onFreqUpdate(freqCurs: List<Int>) {
            presenterContext.scope.launch {
                // Average of each core's current frequency relative to its per-core value, in percent
                val coreCount = CpuInfoManager.getCoreCount()
                var total=0;
                for (i in 0 until coreCount) {
                    total += freqCurs[i] * 100 / (CpuInfoManager.getCpuMaxFreq(i));
                }
                total = (total / coreCount).coerceAtMost(100)

                // Both percent views always show the same number.
                viewFinder.find(ResIds.cpu_percent).setText(total.toString())
                viewFinder.find(ResIds.cpu_percent_text).setText(total.toString())

                // Each value is appended to the curve, whose point count is capped at 40 in bind.
                curveView.addPoint(BigDecimal.valueOf(total.toLong()))
            }
        }

        // Sets the text directly rather than inside the scope, unlike the frequency update.
        override fun onTempUpdate(temp: Int) {
            cpuTemp.text = FormatHelper.formatTemperature(temp)
        }
    }

    override fun update(visible: Boolean) {
        presenterContext.scope.launch {
            iconTemp.setImageResId(FormatHelper.tempIconResId())
            cpuTemp.text = FormatHelper.formatTemperature(CpuInfoManager.getTemperature())
        }
    }

    override fun bind(data: CardModel) {
        CpuInfoHub.register(this)
        CpuInfoManager.addListener(cpuInfoListener)

        iconTemp = rootView.findViewById(ResIds.icon_temp)
        cpuTemp = rootView.findViewById(ResIds.cpu_temp)
        curveView = rootView.findViewById(ResIds.math_curve_view)

        iconTemp.setImageResId(FormatHelper.tempIconResId())

        // Forty points on a 0 to 100 scale match the capped percentage from the listener.
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        val coreCount = CpuInfoManager.getCoreCount()
        viewFinder.find(ResIds.cpu_cores).setText(coreCount.toString())

        presenterContext.scope.launch {
            // Model
            val model = CpuInfoManager.getCpuName()
            if (TextUtils.isEmpty(model)) viewFinder.find(ResIds.cpu_model_container).setVisibility(View.GONE)
            else {
                viewFinder.find(ResIds.cpu_model_container).setVisibility(View.VISIBLE)
                viewFinder.find(ResIds.cpu_model).setText(model)
            }

            // Frequency
            viewFinder.find(ResIds.cpu_freq).setText(FormatHelper.formatCpuFrequencies(CpuInfoManager.getCpuFrequencies()))
            val cpuFreq = CpuInfoManager.getTotalFreqHistory()
            // With no history the percent, temperature and curve keep their earlier contents; the
            // model and frequency views are already set above.
            if (cpuFreq.isEmpty()) {
                return@launch
            }
            // The first history entry is shown as the current percentage, while the whole list
            // seeds the curve.
            val freq = cpuFreq[0]
            viewFinder.find(ResIds.cpu_percent).setText(freq.toString())
            viewFinder.find(ResIds.cpu_percent_text).setText(freq.toString())

            // Temperature
            cpuTemp.text = FormatHelper.formatTemperature(CpuInfoManager.getTemperature())

            curveView.setPrimaryPoints(cpuFreq.map { BigDecimal.valueOf(it.toLong()) })
        }
    }

    /**
     * Undoes both registrations made in bind so this presenter stops receiving updates.
     */
    override fun unbind() {
        CpuInfoHub.unregister(this)
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
