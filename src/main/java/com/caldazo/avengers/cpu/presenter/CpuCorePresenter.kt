/*
 * Bind stores the core index, draws its current frequency at once and registers for samples. Each
 * sample then redraws the row from the index-th entry until unbind removes the listener.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/**
 * One core's row (CPU_CORE, data the core's index): its current frequency, and its share of the
 * core's maximum as the bar and the number, again at each sample while bound.
 */
class CpuCorePresenter : Presenter(), CpuInfoManager.CpuInfoListener {
    private var index = 0

    override fun bind(bindEvent: BindEvent?) {
        index = bindEvent?.data as Int
        // Shown one-based: index 0 reads "1.".
        view.findViewById<TextView>(R.id.core_number).text = "${index + 1}."
        show(CpuManager.getCpuCurFreq(index))
        CpuManager.addListener(this)
    }

    override fun onFreqUpdate(freqCurs: List<Int>) {
        // A sample with fewer entries than index + 1 leaves the row unchanged instead of throwing.
        freqCurs.getOrNull(index)?.let { show(it) }
    }

    private fun show(freq: Int) = showCoreFreq(index, freq, view.findViewById(R.id.core_freq),
        view.findViewById(R.id.progress), view.findViewById(R.id.core_value))

    override fun onUnbind() {
        CpuManager.removeListener(this)
    }
}
