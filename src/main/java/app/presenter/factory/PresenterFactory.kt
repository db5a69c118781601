/*
 * Turns a list row type into a ready view holder. Each call inflates the layout picked by the row
 * type, wraps the root view in a PresenterManager, and attaches one or two presenters that will
 * drive that row. The constructor's kind picks a whole table. Kind 0 covers the CPU, memory,
 * saver, app, network, detail, function, game, ad and divider rows, and kind 1 always yields the
 * popup menu row. Every other kind, like any row type the table lacks, yields null. The companion
 * object keeps a countdown start time and reads the timer length and floating window percentages
 * from the preferences held by AppContextHolder.
 */
package app.presenter.factory

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdManager2
import app.common.AppContextHolder
import app.click.PlainRowPresenter
import app.ui.ListItemPresenter
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.AppItemPresenter
import com.caldazo.avengers.app.presenter.AppManagerItemPresenter
import com.caldazo.avengers.app.presenter.AppListPresenter
import com.caldazo.avengers.cpu.presenter.CpuChartPresenter
import com.caldazo.avengers.cpu.presenter.CpuCoreListPresenter
import com.caldazo.avengers.cpu.presenter.CpuInfoPresenter
import com.caldazo.avengers.cpu.presenter.CpuPresenter
import com.caldazo.avengers.cpu.presenter.CpuStatePresenter
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.avengers.floating.presenter.FloatingWindowPresenter
import com.caldazo.avengers.game.GamePresenter
import com.caldazo.avengers.game.GameItemPresenter
import com.caldazo.avengers.memory.presenter.MemoryChartPresenter
import com.caldazo.avengers.memory.presenter.MemoryInfoPresenter
import com.caldazo.avengers.memory.presenter.MemoryRatePresenter
import com.caldazo.walkr.popup.PopupMenuPresenter
import com.caldazo.walkr.presenter.PresenterManager
import com.caldazo.walkr.view.BaseViewHolderFactory
import saver.SaverModePresenter
import saver.SaverPresenter
import viewtype.ViewTypes

class PresenterFactory(@JvmField val kind: Int) : BaseViewHolderFactory() {

    /**
     * Every call builds a fresh view and fresh presenter objects, apart from whatever AdManager2
     * hands back, so no presenter constructed here is shared between two rows. The parent is used
     * only for its context and as the inflation parent.
     */
    override fun createPresenterManager(parent: ViewGroup, layoutType: Int): PresenterManager? {
        when (kind) {
            // A when with no subject tests its branches from top to bottom and stops at the first
            // true one. If two ItemType constants, or an ItemType constant and ViewTypes.AD, ever
            // held the same number, only the upper branch could be reached.
            0 -> return when {
                // Passing parent with attachToRoot false lets the inflated root take layout
                // parameters suited to the parent while leaving it detached. The inflated root
                // itself is returned and becomes the PresenterManager's view.
                layoutType == ItemType.CPU_ICON -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_icon_cpu, parent, false)).apply {
                    attach(CpuStatePresenter())
                }

                layoutType == ItemType.CPU_CHART -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_cpu, parent, false)).apply {
                    attach(CpuChartPresenter())
                }

                layoutType == ItemType.CPU_INFO -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_info_cpu, parent, false)).apply {
                    attach(CpuPresenter(0))
                }

                layoutType == ItemType.CPU_LIST -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_list_cpu, parent, false)).apply {
                    attach(CpuCoreListPresenter())
                }

                layoutType == ItemType.CPU_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_header_cpu, parent, false)).apply {
                    attach(CpuInfoPresenter())
                }

                // SAVER_OPTIMIZE and SAVER_TEMPERATURE bind the same PlainRowPresenter(1) to different
                // layouts. Only the layout tells these rows apart.
                layoutType == ItemType.SAVER_OPTIMIZE -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_optimize, parent, false)).apply {
                    attach(PlainRowPresenter(1))
                }

                layoutType == ItemType.SAVER_TEMPERATURE -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_temperature, parent, false)).apply {
                    attach(PlainRowPresenter(1))
                }

                layoutType == ItemType.SAVER_MEMORY -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_memory, parent, false)).apply {
                    attach(PlainRowPresenter(2))
                }

                layoutType == ItemType.SAVER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver, parent, false)).apply {
                    attach(SaverPresenter())
                }

                // Each saver mode row gets two presenters on the same root. The first is a
                // SaverModePresenter, told by a string which mode it stands for; the second
                // differs per mode. The three mode rows also inflate three different layouts.
                layoutType == ItemType.SAVER_MODE_CLASSIC -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_mode, parent, false)).apply {
                    attach(SaverModePresenter("SAVER_MODE_CLASSIC"))
                    attach(PlainRowPresenter(24))
                }

                layoutType == ItemType.SAVER_MODE_LONG_LIFE -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_mode_long_life, parent, false)).apply {
                    attach(SaverModePresenter("SAVER_MODE_LONG_LIFE"))
                    attach(PlainRowPresenter(25))
                }

                // The custom mode row pairs with MemoryChartPresenter(1), while the plain
                // MEMORY_CHART row below uses MemoryChartPresenter(0) on item_chart_memory.
                layoutType == ItemType.SAVER_MODE_CUSTOM -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_saver_mode_custom, parent, false)).apply {
                    attach(SaverModePresenter("SAVER_MODE_CUSTOM"))
                    attach(MemoryChartPresenter(1))
                }

                layoutType == ItemType.MEMORY_CHART -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_memory, parent, false)).apply {
                    attach(MemoryChartPresenter(0))
                }
                layoutType == ItemType.MEMORY_INFO -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_info_memory, parent, false)).apply {
                    attach(MemoryRatePresenter())
                }
                layoutType == ItemType.MEMORY_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_hardware_header_memory, parent, false)).apply {
                    attach(MemoryInfoPresenter())
                }

                layoutType == ItemType.APP -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)).apply {
                    attach(AppItemPresenter())
                }

                layoutType == ItemType.BATTERY_TREND -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_trend, parent, false)).apply {
                    attach(PlainRowPresenter(20))
                }

                layoutType == ItemType.APP_MANAGER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_manager, parent, false)).apply {
                    attach(AppManagerItemPresenter())
                }

                layoutType == ItemType.APP_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_list_item_header, parent, false)).apply {
                    attach(PlainRowPresenter(15))
                }

                // item_app_layout is inflated for APP_LIST, APP_MORE, APP_ALL_LIST and
                // APP_SYSTEM_LIST. Three of them get a PlainRowPresenter with its own argument,
                // and APP_ALL_LIST alone gets AppListPresenter.
                layoutType == ItemType.APP_LIST -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_layout, parent, false)).apply {
                    attach(PlainRowPresenter(21))
                }

                layoutType == ItemType.APP_MORE -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_layout, parent, false)).apply {
                    attach(PlainRowPresenter(17))
                }

                layoutType == ItemType.APP_SETTING -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_setting, parent, false)).apply {
                    attach(PlainRowPresenter(22))
                }

                // item_app_list_item_header is shared by APP_HEADER, APP_ALL_HEADER and
                // APP_SYSTEM_HEADER. Only the PlainRowPresenter argument differs.
                layoutType == ItemType.APP_ALL_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_list_item_header, parent, false)).apply {
                    attach(PlainRowPresenter(16))
                }

                layoutType == ItemType.APP_ALL_LIST -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_layout, parent, false)).apply {
                    attach(AppListPresenter())
                }

                layoutType == ItemType.APP_SYSTEM_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_list_item_header, parent, false)).apply {
                    attach(PlainRowPresenter(18))
                }

                layoutType == ItemType.APP_SYSTEM_LIST -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_app_layout, parent, false)).apply {
                    attach(PlainRowPresenter(19))
                }

                layoutType == ItemType.NETWORK -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_network, parent, false)).apply {
                    attach(PlainRowPresenter(6))
                }

                layoutType == ItemType.NETWORK_STATUS -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_network_status, parent, false)).apply {
                    attach(PlainRowPresenter(23))
                }

                // DETAIL_ITEM and DETAIL_FUNCTION share layout_detail_list_item but bind different
                // presenter classes: ListItemPresenter(1) here and PlainRowPresenter(4) for the
                // function row.
                layoutType == ItemType.DETAIL_ITEM -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_detail_list_item, parent, false)).apply {
                    attach(ListItemPresenter(1))
                }

                layoutType == ItemType.DETAIL_FUNCTION -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_detail_list_item, parent, false)).apply {
                    attach(PlainRowPresenter(4))
                }

                layoutType == ItemType.FUNCTION -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function, parent, false)).apply {
                    attach(FloatingItemPresenter(2))
                }

                layoutType == ItemType.FUNCTION_ICON -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function_icon, parent, false)).apply {
                    attach(FloatingWindowPresenter(1))
                }

                // FUNCTION_DETAIL and FUNCTION_TOP share item_function_group, and FUNCTION_FOOTER
                // and FUNCTION_QUICK_FOOTER share item_function_detail. In both pairs the
                // FloatingItemPresenter argument is all that sets them apart: 1 and 4, then 0 and
                // 3.
                layoutType == ItemType.FUNCTION_DETAIL -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function_group, parent, false)).apply {
                    attach(FloatingItemPresenter(1))
                }

                layoutType == ItemType.FUNCTION_TOP -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function_group, parent, false)).apply {
                    attach(FloatingItemPresenter(4))
                }

                layoutType == ItemType.FUNCTION_FOOTER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function_detail, parent, false)).apply {
                    attach(FloatingItemPresenter(0))
                }

                layoutType == ItemType.FUNCTION_QUICK_FOOTER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_function_detail, parent, false)).apply {
                    attach(FloatingItemPresenter(3))
                }

                layoutType == ItemType.GAME -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_game, parent, false)).apply {
                    attach(GamePresenter())
                }

                // The game header is inflated and wrapped with no presenter attached.
                layoutType == ItemType.GAME_HEADER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.layout_game_header, parent, false)).apply {
                }

                layoutType == ItemType.GAME_ITEM -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_game2, parent, false)).apply {
                    attach(GameItemPresenter())
                }

                // This type is ViewTypes.AD rather than an ItemType constant. Its
                // root is an empty FrameLayout built in code rather than inflated, and the
                // presenter from AdManager2 fills it.
                layoutType == ViewTypes.AD -> PresenterManager(FrameLayout(parent.context)).apply {
                    // createPresenter is called once for every ad holder this branch builds.
                    attach(AdManager2.getInstance().createPresenter())
                }

                // The divider is the last match before the fallback, which returns null for any
                // row type not listed above.
                layoutType == ItemType.DIVIDER -> PresenterManager(LayoutInflater.from(parent.context).inflate(R.layout.item_divider, parent, false)).apply {
                    attach(PlainRowPresenter(0))
                }

                else -> null
            }
            // With kind 1 the layoutType argument is never read. Every request, whatever its type,
            // gets a new popup menu row with one PopupMenuPresenter.
            1 -> return PresenterManager(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_popup_menu,
                    parent,
                    false
                )
            ).apply {
                attach(PopupMenuPresenter())
            }
            else -> return null
        }
    }

    companion object {
        /** When the countdown was last started, in ms since the epoch (ClickHandler 9). */
        @JvmStatic
        var timerStart = 0L

        /** The countdown's chosen length in ms; key_timer_duration holds minutes. */
        @JvmStatic
        fun timerDuration(): Long = (AppContextHolder.prefs?.getInt("key_timer_duration", 0) ?: 0) * 60_000L

        /** A floating window's stored percentage under key, 100 until one is picked. */
        @JvmStatic
        fun getValue(key: String): Int = AppContextHolder.prefs?.getInt(key, 100) ?: 100
    }
}
