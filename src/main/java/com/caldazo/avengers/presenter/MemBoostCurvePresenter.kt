/*
 * Shows memory usage as a percentage label and as a curve of used memory. bind styles the curve
 * view, then in a coroutine reads total and available memory, sets the label and the curve's
 * limits, and fills the curve from the stored history or from one current point. The listener,
 * registered right after the launch, updates the label and appends a point on each memory change
 * until unbind removes it. The field total is shared between the coroutine and the listener.
 */
package com.caldazo.avengers.presenter

import presenter.Presenter
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import model.CardModel
import res.R
import java.math.BigDecimal

class MemBoostCurvePresenter : Presenter() {

    private var total: Long = 0L

    private val memListener = object : MemInfoManager.MemInfoListener {
        override fun onMemoryChanged(availMemSize: Long) {
            // The listener is added before the coroutine has stored total, so events that arrive
            // while total is still zero are dropped instead of being divided by zero.
            if (total == 0L) return
            val use = total - availMemSize
            // With total 8000 and availMemSize 2000, use is 6000 and progress is 6000 / 8000 * 100
            // = 75.
            val progress = (use.toFloat() / total * 100).toInt()
            rootView.findViewById<ThemeTextView>(R.id.tv_progress_text).text = "$progress"
            rootView.findViewById<MathCurveView>(R.id.curve_view).addPoint(BigDecimal(use))
        }
    }

    override fun bind(model: CardModel) {
        rootView.findViewById<MathCurveView>(R.id.curve_view).apply {
            setShowAxis(false)
            setTopRound(false)
            setBottomRound(true)
            setShowSecondary(false)
        }
        presenterContext.scope.launch {
            total = MemInfoManager.totalMemory()
            val available = MemInfoManager.availableMemory()
            val use = total - available
            val progress = (use.toFloat() / total * 100).toInt()
            rootView.findViewById<ThemeTextView>(R.id.tv_progress_text).text = "$progress"
            rootView.findViewById<MathCurveView>(R.id.curve_view).apply {
                setMaxCounts(40)
                // The curve's maximum is the total memory, so each used-memory point is drawn
                // relative to it.
                setMaxPoint(BigDecimal.valueOf(total))
            }
            val curveList = MemInfoManager.availMemHistory()
            if (curveList.isNotEmpty()) {
                // Each point is the used memory: total minus the sampled available memory.
                val curveUse = mutableListOf<BigDecimal>()
                curveList.forEach {
                    // With total 8000, a sampled value of 3000 becomes the point 5000.
                    curveUse.add(BigDecimal(total - it.toLong()))
                }
                rootView.findViewById<MathCurveView>(R.id.curve_view).setPrimaryPoints(curveUse)
            } else {
                // With no history, the curve starts from the single usage value computed above.
                rootView.findViewById<MathCurveView>(R.id.curve_view).addPoint(BigDecimal(use))
            }
        }
        MemInfoManager.addListener(memListener)
    }

    override fun unbind() {
        MemInfoManager.removeListener(memListener)
    }
}
