/*
 * Builds the battery screen's list as a fixed sequence of bind events and hands it to the adapter
 * in one call. The sequence is an optional ad row, a power title, the large battery view, a health
 * title, rows for voltage, temperature and status, and a bottom spacer. Each of those three
 * battery rows carries a label string resource plus two further values for its presenter.
 */
package com.caldazo.avengers.battery

import app.ads.AdModel
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import common.toPixels
import model.BindEvent
import spacer.SpacerModel
import viewtype.ViewTypes

class BatteryFragment : BaseListFragment() {
    @JvmField
    val spacerHeight = toPixels(TypedValue.COMPLEX_UNIT_DIP, 30F)

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun loadData() {
        val items = ArrayList<BindEvent>()
        
        val pkg = activity?.packageName
        // The ad row appears only when the host package name equals one specific value; otherwise
        // adId is null and the list opens with the power title.
        val adId = if (pkg == "com.caldazo.hulk") "YOUR_BATTERY_AD_UNIT_ID" else null
        
        if (adId != null) {
            items.add(BindEvent(ViewTypes.AD, data = AdModel(adId, toPixels(TypedValue.COMPLEX_UNIT_DIP, 16f), toPixels(TypedValue.COMPLEX_UNIT_DIP, 16f), toPixels(TypedValue.COMPLEX_UNIT_DIP, 8f))))
        }

        items.add(BindEvent(ItemType.TITLE, data = getString(R.string.power)))

        // Big battery view
        items.add(BindEvent(ItemType.BATTERY_INFO))

        // Health
        items.add(BindEvent(ItemType.TITLE, data = getString(R.string.health)))

        // Voltage
        items.add(BindEvent(ItemType.BATTERY_VOLTAGE, data = R.string.voltage, descData = 2131624020, extraData = 2131165282))

        // Temperature
        items.add(BindEvent(ItemType.BATTERY_TEMPERATURE, data = R.string.temperature, descData = 2131624016, extraData = 2131165479))

        // Status
        items.add(BindEvent(ItemType.BATTERY_STATUS, data = R.string.status, descData = 2131624018, extraData = 2131165589))

        items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(spacerHeight)))
        getAdapter().setData(items)
    }
}
