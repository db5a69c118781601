/*
 * Fills the memory header with its title and the device's total memory, read fresh from
 * ActivityManager on each bind.
 */
package com.caldazo.avengers.memory.presenter

import android.app.ActivityManager
import android.content.Context
import android.text.format.Formatter
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import model.BindEvent

/** The memory header (layout_hardware_header_memory): the device's total memory. */
class MemoryInfoPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        val context = view.context
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        view.findViewById<TextView>(R.id.hardware_title).text = context.getString(R.string.memory)
        // Formatter.formatFileSize picks the unit and precision itself, separately from
        // FormatHelper.formatSize.
        view.findViewById<TextView>(R.id.hardware_value).text = Formatter.formatFileSize(context, info.totalMem)
    }
}
