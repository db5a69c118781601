/*
 * Fills the CPU header once per bind from CpuManager, for example the chip name over "8 cores"; it
 * does not follow later changes.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The CPU header (layout_hardware_header_cpu): the processor's name and its core count. */
class CpuInfoPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        view.findViewById<TextView>(R.id.hardware_title).text = CpuManager.getCpuName()
        view.findViewById<TextView>(R.id.hardware_value).text = "${CpuManager.getCoreCount()} cores"
    }
}
