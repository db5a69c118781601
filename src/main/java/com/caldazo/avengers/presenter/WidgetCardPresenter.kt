/*
 * Binding sets the title at once. Then, in a coroutine on the presenter scope, it builds the
 * RemoteViews for the widget kind given to the constructor and inflates them into widget_frame
 * with RemoteViews.apply. The readings are taken on the IO dispatcher, while building and
 * inflating stay on the scope's dispatcher. The companion constants select the kind, and any value
 * not matched falls to the battery mini widget, BAT_MINI included.
 */
package com.caldazo.avengers.presenter

import android.content.Context
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CardModel
import presenter.Presenter

/**
 * A widget card of the floating list (1070-1076, 1078): the widget's name and the home-screen
 * widget itself, built by RemoteViewHelper from the values read now and applied into the card.
 * A tap on the widget opens its screen, as on the home screen.
 */
class WidgetCardPresenter(private val titleRes: Int, private val widget: Int) : Presenter() {

    override fun bind(model: CardModel) {
        viewFinder.find(R.id.widget_title).setTextRes(titleRes)
        val frame = rootView.findViewById<FrameLayout>(R.id.widget_frame)
        val context = presenterContext.context
        presenterContext.scope.launch {
            val remoteViews = build(context)
            // Cleared only after build returns, so the previous widget stays visible while new
            // values load, and a rebind replaces it instead of stacking a second one.
            frame.removeAllViews()
            frame.addView(remoteViews.apply(context, frame))
        }
    }

    /**
     * Only the readings switch to IO. The battery widgets read nothing here, because their
     * builders take only the context.
     */
    private suspend fun build(context: Context): RemoteViews = when (widget) {
        MARVEL -> {
            val values = withContext(Dispatchers.IO) {
                // Temperature in degrees Celsius from CpuInfoManager, used RAM percent, and the
                // battery level as BatteryInfo holds it.
                Triple(CpuInfoManager.getTemperature(), ramUsage(), BatInfoManager.getBatteryInfo().level())
            }
            RemoteViewHelper.buildRemoteMarvel(context, values.first, values.second, values.third)
        }
        // The same temperature reading serves both CPU sizes; only the builder differs.
        CPU_SMALL -> RemoteViewHelper.buildRemoteCpuSmall(context, withContext(Dispatchers.IO) { CpuInfoManager.getTemperature() })
        CPU_MINI -> RemoteViewHelper.buildRemoteCpuMini(context, withContext(Dispatchers.IO) { CpuInfoManager.getTemperature() })
        RAM_SMALL -> RemoteViewHelper.buildRemoteRamSmall(context, withContext(Dispatchers.IO) { ramUsage() })
        RAM_MINI -> RemoteViewHelper.buildRemoteRamMini(context, withContext(Dispatchers.IO) { ramUsage() })
        BAT_SMALL -> RemoteViewHelper.buildRemoteBatSmall(context)
        else -> RemoteViewHelper.buildRemoteBatMini(context)
    }

    /** The used share of RAM in percent: 3 GB used of 4 GB gives 75. */
    private fun ramUsage(): Int {
        val total = MemInfoManager.totalMemory()
        // A total of zero or less gives 0 instead of dividing by zero.
        if (total <= 0) return 0
        // Multiplying before dividing keeps the percent: with 1 of 3 units free, (3 - 1) * 100 / 3
        // = 66, where dividing first would give 0.
        return ((total - MemInfoManager.availableMemory()) * 100 / total).toInt()
    }

    /**
     * Values for the constructor's widget argument, matched in build.
     */
    companion object {
        const val MARVEL = 0
        const val CPU_SMALL = 1
        const val CPU_MINI = 2
        const val RAM_SMALL = 3
        const val RAM_MINI = 4
        const val BAT_SMALL = 5
        const val BAT_MINI = 6
    }
}
