/*
 * Drives the CPU banner from two sources: CpuInfoManager's frequency and temperature callbacks,
 * and CpuInfoHub's observer. Every redraw is launched on the presenter scope. bind registers with
 * both sources and draws the first state. unbind removes both, so each bind needs a matching
 * unbind.
 */
package com.caldazo.avengers.presenter

import com.caldazo.boat.manager.CpuInfoHub
import com.caldazo.boat.manager.CpuInfoManager
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter

/**
 * The CPU banner: temperature, the last average-load points and the load curve. Drawing is in
 * bindCpu (bind), updateFreq (each frequency sample) and updateCpu (temperature and unit changes).
 */
class BannerCpuPresenter : Presenter(), CpuInfoHub.CpuInfoObserver {

    // the 10 average-load percents drawn as points, oldest first
    val points: MutableList<Int> = MutableList(10) { 0 }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqUpdate(freqCurs: List<Int>) {
            // Each sample is redrawn in its own coroutine, and updateFreq moves the shared points
            // window by one for each sample.
            presenterContext.scope.launch { updateFreq(freqCurs) }
        }

        override fun onTempUpdate(temp: Int) {
            presenterContext.scope.launch { updateCpu() }
        }
    }

    /**
     * Called through CpuInfoHub; the visible flag is not used and updateCpu always runs.
     */
    override fun update(visible: Boolean) {
        presenterContext.scope.launch { updateCpu() }
    }

    override fun bind(model: CardModel) {
        CpuInfoManager.addListener(cpuInfoListener)
        CpuInfoHub.register(this)
        presenterContext.scope.launch { bindCpu() }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
        CpuInfoHub.unregister(this)
    }
}
