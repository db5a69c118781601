/*
 * Shows the share of memory in use as a whole percent, from a fresh ActivityManager reading on
 * each bind.
 */
package com.caldazo.avengers.memory.presenter

import android.app.ActivityManager
import android.content.Context
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The memory use row (layout_hardware_info_memory): the share of memory in use, in percent. */
class MemoryRatePresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        val info = ActivityManager.MemoryInfo()
        (view.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // Multiplying before dividing keeps integer precision, and the result is truncated. 8 GB
        // total with 3 GB available gives 62%. A zero total shows 0%.
        val used = if (info.totalMem > 0) (info.totalMem - info.availMem) * 100 / info.totalMem else 0
        view.findViewById<TextView>(R.id.hardware_title).text = view.context.getString(R.string.ram_usage)
        view.findViewById<TextView>(R.id.hardware_value).text = "$used%"
    }
}
