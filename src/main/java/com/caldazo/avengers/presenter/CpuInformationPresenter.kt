/*
 * Fills a CPU information card. The core count is set at once, while the hardware name and the
 * core states are read inside a coroutine on the presenter's scope. The hardware row shows only
 * when a name is found.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import model.CardModel
import presenter.Presenter
import res.R

class CpuInformationPresenter : Presenter() {

    override fun bind(model: CardModel) {
        rootView.findViewById<ThemeTextView>(R.id.cores).text = CpuInfoManager.getCoreCount().toString()
        presenterContext.scope.launch {
            val hardware = CpuInfoManager.getCpuHardware()
            // TextUtils.isEmpty is true for both null and "", and either case hides the whole
            // hardware container.
            if (TextUtils.isEmpty(hardware)) {
                rootView.findViewById<LinearLayout>(R.id.container_hardware).visibility = View.GONE
            } else {
                // VISIBLE is set explicitly, so a row hidden by an earlier bind comes back.
                rootView.findViewById<LinearLayout>(R.id.container_hardware).visibility = View.VISIBLE
                rootView.findViewById<ThemeTextView>(R.id.hardware).text = hardware
            }
            rootView.findViewById<ThemeTextView>(R.id.states).text =
                FormatHelper.formatList(CpuInfoManager.getCoreStates())
        }
    }
}
