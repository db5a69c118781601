/*
 * Each bind takes a fresh battery snapshot and fills the row from it; nothing listens for changes,
 * so a row shows the values of its last bind.
 */
package com.caldazo.avengers.battery

import android.view.View
import android.widget.TextView
import app.presenter.factory.ItemType
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import model.BindEvent

/**
 * The battery rows of BatteryFragment, read from the battery when bound: BATTERY_INFO the level
 * and the charging state; the others their label (data), description (descData) and icon
 * (extraData), as resource ids, with the voltage, temperature or charging state.
 */
class BatteryItemPresenter : Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        val info = BatInfoManager.getBatteryInfo()
        val label = view.findViewById<TextView>(R.id.info_label)
        // Only the voltage and temperature kinds have their own format; every other kind,
        // BATTERY_INFO included, shows the charging state.
        val value = when (bindEvent?.kind) {
            ItemType.BATTERY_VOLTAGE -> FormatHelper.formatVoltage(info.voltage())
            ItemType.BATTERY_TEMPERATURE -> FormatHelper.formatTemperature(info.temperature())
            else -> FormatHelper.formatStatus(info.status())
        }
        view.findViewById<TextView>(R.id.info_value).text = value
        if (bindEvent?.kind == ItemType.BATTERY_INFO) {
            // the level as the System tab shows it
            label.text = "${(100f * info.level()).toInt()} %"
            label.textSize = 28f
            return
        }
        // The other kinds need data, descData and extraData to be Int resource ids; any other type
        // fails the cast.
        label.setText(bindEvent?.data as Int)
        view.findViewById<TextView>(R.id.info_desc).apply {
            setText(bindEvent.descData as Int)
            // Shown only here, as the BATTERY_INFO path returns before reaching these views.
            visibility = View.VISIBLE
        }
        view.findViewById<ThemeIcon>(R.id.info_icon).apply {
            setImageResId(bindEvent.extraData as Int)
            visibility = View.VISIBLE
        }
    }
}
