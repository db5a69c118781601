/*
 * Builds the floating-window settings list as a flat sequence of BindEvents and hands it to the
 * adapter once, in display order. The package name decides two things: whether an ad row comes
 * first, and whether a booster group at the top takes the PFS entry. The remaining entries fall
 * into CPU, battery and other groups. Each entry pairs a key and a window class with an icon, a
 * title and an info string. Spacer events separate the items, and wider spacers close each group.
 * Column and span counts both come from AppConfig.
 */
package com.caldazo.avengers.floating

import viewtype.ViewTypes
import app.ads.AdModel
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.click.ViewActionListener
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.BatteryLevelWindow
import com.caldazo.avengers.floating.window.BatteryTempWindow
import com.caldazo.avengers.floating.window.CpuCurveWindow
import com.caldazo.avengers.floating.window.CpuProgressWindow
import com.caldazo.avengers.floating.window.CpuTempWindow
import com.caldazo.avengers.floating.window.CpuUsageWindow
import com.caldazo.avengers.floating.window.MonitorWindow
import com.caldazo.avengers.floating.window.PfsWindow
import com.caldazo.avengers.floating.window.RamUsageWindow
import com.caldazo.walkr.base.BaseListActivity
import config.AppConfig
import app.presenter.factory.DimenUtil
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import model.BindEvent
import spacer.SpacerModel
import kotlin.math.roundToInt

class FloatingActivity : BaseListActivity() {
    override fun getLayoutId(): Int = R.layout.module_activity_common

    override fun getColumnCount(): Int = AppConfig.columnCount

    override fun getSpanCount(): Int = AppConfig.columnCount

    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun bindViews() {
        findViewById<View>(R.id.button_back).setOnClickListener(ViewActionListener(this, 2))
        (findViewById<View>(R.id.title) as TextView).text = "FLOATING WINDOW"
    }

    override fun loadData() {
        // A single spacer instance is reused between items throughout the list, so every separator
        // shares the same settings.
        val spacer = SpacerModel(DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f), true, DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f), DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f))
        val modelList = ArrayList<BindEvent>()

        // each app flavour has its own ad unit
        var adKey: String? = null
        // Only the three listed packages get an ad unit key. For any other package adKey stays
        // null and no ad row is added, so FLOATING_HEADER becomes the first item.
        val packageName = packageName
        when (packageName) {
            "com.caldazo.hulk" -> adKey = "AD_UNIT_ID_HULK"
            "com.caldazo.captain" -> adKey = "AD_UNIT_ID_CAPTAIN"
            "com.caldazo.stark" -> adKey = "AD_UNIT_ID_STARK"
        }
        if (adKey != null) {
            // When present, the ad row is the first entry, ahead of the header.
            val adModel = AdModel(adKey, DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f), DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f), DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f))
            modelList.add(BindEvent(ViewTypes.AD, adModel))
        }

        modelList.add(BindEvent(ItemType.FLOATING_HEADER))

        // The two booster packages move the PFS entry into their own group near the top. The check
        // at the "other" group keeps it from being listed twice. Both places use the same key
        // "key_floating_pfs".
        val isBooster = packageName == "com.caldazo.game.booster.lite" ||
            packageName == "com.caldazo.game.booster.pro"
        if (isBooster) {
            // Booster group order: title, spacer, BOOSTER item, spacer, PFS item, then a 16dp
            // group-closing spacer.
            modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.game_booster)))
            modelList.add(BindEvent(ViewTypes.SPACER, spacer))
            modelList.add(BindEvent(ItemType.BOOSTER))
            modelList.add(BindEvent(ViewTypes.SPACER, spacer))
            modelList.add(
                BindEvent(
                    ItemType.FLOATING_ITEM,
                    FloatingModel(
                        "key_floating_pfs",
                        PfsWindow::class.java,
                        R.drawable.ic_cpu_black_24dp,
                        getString(R.string.pfs),
                        getString(R.string.pfs_info)
                    )
                )
            )
            modelList.add(BindEvent(ViewTypes.SPACER, SpacerModel(DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f))))
        }

        // The CPU group always appears and holds four windows: temperature, usage, progress and
        // curve, each preceded by the shared spacer.
        modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.cpu)))
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_cpu_temp",
                    CpuTempWindow::class.java,
                    R.drawable.ic_cpu_temp,
                    getString(R.string.cpu_temp),
                    getString(R.string.cpu_temp_info)
                )
            )
        )
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_cpu_usage",
                    CpuUsageWindow::class.java,
                    R.drawable.ic_cpu,
                    getString(R.string.cpu_usage),
                    getString(R.string.cpu_usage_info)
                )
            )
        )
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_cpu_progress",
                    CpuProgressWindow::class.java,
                    R.drawable.ic_repeat,
                    getString(R.string.cpu_progress),
                    getString(R.string.cpu_progress_info)
                )
            )
        )
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_cpu_curve",
                    CpuCurveWindow::class.java,
                    R.drawable.ic_settings_input_component_black_24dp,
                    getString(R.string.cpu_curve),
                    getString(R.string.cpu_curve_info)
                )
            )
        )
        // A plain 16dp spacer closes the CPU group, matching the one after the booster group.
        modelList.add(BindEvent(ViewTypes.SPACER, SpacerModel(DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f))))

        modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.battery)))
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_battery_level",
                    BatteryLevelWindow::class.java,
                    R.drawable.ic_battery_full_black_24dp,
                    getString(R.string.battery_level),
                    getString(R.string.battery_level_info)
                )
            )
        )
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_battery_temp",
                    BatteryTempWindow::class.java,
                    R.drawable.ic_cpu_temp,
                    getString(R.string.battery_temperature),
                    getString(R.string.battery_temperature_info)
                )
            )
        )
        // This gap is computed from the system display metrics and rounded, not through DimenUtil.
        // At density 2.75, for example, 16dp gives 16 × 2.75 = 44.0, which rounds to 44 px.
        val batterySpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
        modelList.add(BindEvent(ViewTypes.SPACER, SpacerModel(batterySpace)))

        modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.other)))
        // PFS appears under "other" only when the booster group did not already list it.
        if (!isBooster) {
            modelList.add(BindEvent(ViewTypes.SPACER, spacer))
            modelList.add(
                BindEvent(
                    ItemType.FLOATING_ITEM,
                    FloatingModel(
                        "key_floating_pfs",
                        PfsWindow::class.java,
                        R.drawable.ic_cpu_black_24dp,
                        getString(R.string.pfs),
                        getString(R.string.pfs_info)
                    )
                )
            )
        }
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_monitor",
                    MonitorWindow::class.java,
                    R.drawable.ic_graphic_eq_white_24dp,
                    getString(R.string.monitor),
                    getString(R.string.monitor_info)
                )
            )
        )
        modelList.add(BindEvent(ViewTypes.SPACER, spacer))
        modelList.add(
            BindEvent(
                ItemType.FLOATING_ITEM,
                FloatingModel(
                    "key_floating_ram_usage",
                    RamUsageWindow::class.java,
                    R.drawable.ic_memory_black_24dp,
                    getString(R.string.ram_usage),
                    getString(R.string.ram_usage_info)
                )
            )
        )
        // A 30dp trailing spacer ends the list after the RAM usage entry.
        modelList.add(BindEvent(ViewTypes.SPACER, SpacerModel(DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f))))
        // The whole list is passed in one call, after every entry has been appended.
        getAdapter().setData(modelList)
    }
}
