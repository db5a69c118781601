/*
 * Turns card ids into rows of a WRecyclerView list: each id picks a layout and a factory for the
 * presenter that fills it. onCreateViewHolder looks the view type up in card, inflates the layout,
 * builds a new presenter and attaches it to the new view once. onBindViewHolder then hands that
 * presenter the item at the row's position, and onViewRecycled unbinds it before the holder is
 * reused. A holder keeps one presenter for its whole life, so presenters are made per holder, not
 * per item. Ids not listed get an empty view with no presenter, which binding and recycling skip.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.activity.ColorActivity
import com.caldazo.avengers.activity.StyleActivity
import com.caldazo.avengers.presenter.CpuFreqHistoryPresenter
import com.caldazo.avengers.presenter.AdCardPresenter
import com.caldazo.avengers.presenter.CoolAppPresenter
import com.caldazo.avengers.presenter.CoolDonePresenter
import com.caldazo.avengers.presenter.CpuFreqCorePresenter
import com.caldazo.avengers.presenter.CpuFreqTotalPresenter
import com.caldazo.avengers.presenter.CpuInformationPresenter
import com.caldazo.avengers.presenter.CpuStatCorePresenter
import com.caldazo.avengers.presenter.CpuStatTitlePresenter
import com.caldazo.avengers.presenter.GameAddItemPresenter
import com.caldazo.avengers.presenter.GameBoostItemPresenter
import com.caldazo.avengers.presenter.GameCpuPresenter
import com.caldazo.avengers.presenter.GameLoadingPresenter
import com.caldazo.avengers.presenter.InfoCardPresenter
import com.caldazo.avengers.presenter.PrivacyCardPresenter
import com.caldazo.avengers.presenter.SettingEntryPresenter
import com.caldazo.avengers.presenter.SpacePresenter
import com.caldazo.avengers.presenter.UpgradeCardPresenter
import com.caldazo.avengers.presenter.WidgetCardPresenter
import com.caldazo.walkr.view.WRecyclerView
import presenter.Presenter
import res.R

/**
 * Shows CardModels: each card id has its layout and the presenter that binds it.
 */
class ModelAdapter : WRecyclerView.WAdapter() {

    /**
     * A factory rather than an instance, so every holder created for the same id gets its own
     * presenter; one shared presenter would be attached to several views at once.
     */
    private class Card(val layoutId: Int, val presenter: () -> Presenter)

    /**
     * presenter is null only for the empty row made for an unknown id; bind and recycle reach it
     * through ?. so that row is never bound.
     */
    private class CardHolder(view: View, val presenter: Presenter?) : RecyclerView.ViewHolder(view)

    /**
     * Each call builds a new Card, and the lambda inside runs only when onCreateViewHolder asks
     * for a presenter; an id with no branch gives null.
     */
    private fun card(id: Int): Card? = when (id) {
        // game: the game tab (1030, 1050) and GameAddActivity (666004 title, 1054 app row, 1082 loading)
        1030 -> Card(R.layout.card_game_cpu) { GameCpuPresenter() }
        1050 -> Card(R.layout.card_game_boost_item) { GameBoostItemPresenter() }
        /**
         * A row with fixed content: an empty anonymous Presenter with no overrides gives it the
         * same holder shape as the other rows.
         */
        666004 -> Card(R.layout.card_game_add_title) { object : Presenter() {} }
        1054 -> Card(R.layout.card_game_add_item) { GameAddItemPresenter() }
        1082 -> Card(R.layout.card_game_loading) { GameLoadingPresenter() }
        // monitor: the CPU tab (1001, 1002, 103, 1004), the statistic picker (1005, 1006), the cooler (1007, 1008)
        1001 -> Card(R.layout.card_cpu_information) { CpuInformationPresenter() }
        1002 -> Card(R.layout.card_cpu_freq_total) { CpuFreqTotalPresenter() }
        103 -> Card(R.layout.card_cpu_freq_history) { CpuFreqHistoryPresenter() }
        1004 -> Card(R.layout.card_cpu_freq_core) { CpuFreqCorePresenter() }
        1005 -> Card(R.layout.card_cpu_stat_title) { CpuStatTitlePresenter() }
        1006 -> Card(R.layout.card_cpu_stat_core) { CpuStatCorePresenter() }
        1007 -> Card(R.layout.card_cool_app) { CoolAppPresenter() }
        1008 -> Card(R.layout.card_cool_done) { CoolDonePresenter() }
        666005 -> Card(R.layout.card_space) { SpacePresenter() }
        666008 -> Card(R.layout.card_ad) { AdCardPresenter() }
        /**
         * Two ids, one layout and presenter type; each holder still gets its own presenter
         * instance.
         */
        1020, 1021 -> Card(R.layout.card_info) { InfoCardPresenter() }
        // settings: the upgrade card, the style and colour rows, the privacy link
        666002 -> Card(R.layout.card_setting_upgrade) { UpgradeCardPresenter() }
        /**
         * The style and colour rows share card_setting_item and SettingEntryPresenter and differ
         * only in the icon, title and activity class passed in.
         */
        1060 -> Card(R.layout.card_setting_item) {
            SettingEntryPresenter(R.drawable.ic_setting_style, R.string.setting_style, StyleActivity::class.java)
        }
        1061 -> Card(R.layout.card_setting_item) {
            SettingEntryPresenter(R.drawable.ic_setting_color, R.string.setting_color, ColorActivity::class.java)
        }
        /**
         * The privacy row reuses the setting-row layout but has its own presenter type.
         */
        666001 -> Card(R.layout.card_setting_item) { PrivacyCardPresenter() }
        // widgets: the floating widget list (activity/FloatingActivity), one card a RemoteViewHelper builder, in list order; 1074 its closing note
        1070 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_marvel_title, WidgetCardPresenter.MARVEL) }
        1071 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_cpu_small_title, WidgetCardPresenter.CPU_SMALL) }
        1072 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_ram_small_title, WidgetCardPresenter.RAM_SMALL) }
        1073 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_bat_small_title, WidgetCardPresenter.BAT_SMALL) }
        1076 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_cpu_mini_title, WidgetCardPresenter.CPU_MINI) }
        1078 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_ram_mini_title, WidgetCardPresenter.RAM_MINI) }
        1075 -> Card(R.layout.card_widget) { WidgetCardPresenter(R.string.widget_bat_mini_title, WidgetCardPresenter.BAT_MINI) }
        /**
         * The closing note has its own tip layout and, like the add-title row, an empty presenter.
         */
        1074 -> Card(R.layout.card_widget_tip) { object : Presenter() {} }
        else -> null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is used as the card id.
        val card = card(viewType)
            // A card id with no layout gets an empty row.
            ?: return CardHolder(View(parent.context), null)
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own layout params are read.
        val view = LayoutInflater.from(parent.context).inflate(card.layoutId, parent, false)
        val presenter = card.presenter()
        // attach runs once, when the view is made; performBind later runs again each time the
        // holder shows another item.
        presenter.attach(view)
        return CardHolder(view, presenter)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a CardHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardHolder).presenter?.performBind(getItem(position))
    }

    /**
     * Pairs with performBind: a holder leaving the screen for reuse is unbound before it is bound
     * to its next item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as CardHolder).presenter?.performUnbind()
    }
}
