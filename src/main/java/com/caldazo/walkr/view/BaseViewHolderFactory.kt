/*
 * Adapter over a list of BindEvent rows, where each event's kind is also its view type.
 * onCreateViewHolder tries row sources in order: the built-in spacer, then the subclass's
 * createPresenterManager (with some kinds remapped through SAME_ROWS), then the shared createRow.
 * If none applies, it uses an empty row of zero height. Binding hands the whole event to the row's
 * PresenterManager, and recycling calls unbindAll on it.
 */
package com.caldazo.walkr.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.presenter.factory.ItemType
import com.caldazo.avengers.battery.BatteryItemPresenter
import com.caldazo.avengers.cpu.presenter.CpuCorePresenter
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.InfoItemPresenter
import com.caldazo.walkr.presenter.PresenterManager
import model.BindEvent
import spacer.SpacerModel
import viewtype.ViewTypes

/**
 * The list adapter over BindEvents. Each row's kind is its view type; SPACER rows are built here,
 * every other kind by the subclass's createPresenterManager; the kinds it returns null for are
 * built here too where createRow knows them, and any other (an AD row among them) gets an empty row.
 */
abstract class BaseViewHolderFactory : RecyclerView.Adapter<BaseViewHolderFactory.Holder>() {
    /**
     * Changing this list directly does not notify the RecyclerView; setData does.
     */
    val items = arrayListOf<BindEvent>()

    /**
     * presenterManager is null for spacer and empty rows, which binding and recycling handle with
     * safe calls.
     */
    class Holder(itemView: View, val presenterManager: PresenterManager?) : RecyclerView.ViewHolder(itemView)

    /** The row view and its presenters for layoutType, or null when this factory has none. */
    abstract fun createPresenterManager(parent: ViewGroup, layoutType: Int): PresenterManager?

    /** Replaces the whole list; the list order is the display order. */
    fun setData(data: List<BindEvent>) {
        items.clear()
        items.addAll(data)
        // Every visible row is bound again, since there is no diffing.
        notifyDataSetChanged()
    }

    /**
     * Gives null for an out-of-range position, where getItemViewType and onBindViewHolder would
     * throw.
     */
    fun getItem(position: Int): BindEvent? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    /**
     * Rows are recycled only among events of the same kind.
     */
    override fun getItemViewType(position: Int): Int = items[position].kind

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // A spacer is a frame holding one 1 px divider, centred vertically; its height, margins
        // and visibility are set later, at bind time, from the SpacerModel.
        if (viewType == ViewTypes.SPACER) {
            val spacer = FrameLayout(parent.context)
            val divider = View(parent.context)
            divider.setBackgroundColor(0x1F808080)
            spacer.addView(divider, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, android.view.Gravity.CENTER_VERTICAL))
            return Holder(spacer, null)
        }
        // A SAME_ROWS key asks the subclass for another kind's row, so CLOCK_FLIP is asked as
        // DETAIL_ITEM, but createRow receives the original viewType. If both give null, an empty
        // row of zero height fills the position.
        val manager = createPresenterManager(parent, SAME_ROWS[viewType] ?: viewType) ?: createRow(parent, viewType)
            ?: return Holder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) }, null)
        return Holder(manager.itemView, manager)
    }

    /** The rows that the subclass leaves to this factory: headings, label and value rows, battery and core rows. */
    private fun createRow(parent: ViewGroup, viewType: Int): PresenterManager? {
        // Several kinds share one layout; only the presenter attached below differs.
        val layout = when (viewType) {
            ItemType.TITLE, ItemType.GROUP_TITLE -> R.layout.item_bind_title
            ItemType.FLOATING_HEADER -> R.layout.item_floating_header
            ItemType.INFO_ITEM, ItemType.INFO_ITEM_LAST, ItemType.INFO_ITEM_ACTION, ItemType.BATTERY_INFO,
            ItemType.BATTERY_VOLTAGE, ItemType.BATTERY_TEMPERATURE, ItemType.BATTERY_STATUS -> R.layout.item_bind_info
            ItemType.CPU_CORE -> R.layout.item_cpu_load_freq
            else -> return null
        }
        // Inflated against the parent without being attached, so the row gets the RecyclerView's
        // layout params.
        return PresenterManager(LayoutInflater.from(parent.context).inflate(layout, parent, false)).apply {
            when (viewType) {
                // The floating header row gets no presenter.
                ItemType.FLOATING_HEADER -> {}
                ItemType.CPU_CORE -> attach(CpuCorePresenter())
                ItemType.BATTERY_INFO, ItemType.BATTERY_VOLTAGE, ItemType.BATTERY_TEMPERATURE,
                ItemType.BATTERY_STATUS -> attach(BatteryItemPresenter())
                else -> attach(InfoItemPresenter())
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item.kind == ViewTypes.SPACER) {
            // A SPACER event must carry a SpacerModel, or this cast throws.
            val model = item.data as SpacerModel
            // New params on every bind, so a recycled spacer takes this model's height: 24 makes a
            // row 24 px tall.
            holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, model.height)
            val divider = (holder.itemView as ViewGroup).getChildAt(0)
            // GONE hides the line while the spacer keeps its height.
            divider.visibility = if (model.divided) View.VISIBLE else View.GONE
            (divider.layoutParams as FrameLayout.LayoutParams).apply {
                leftMargin = model.dividerStart
                rightMargin = model.dividerEnd
            }.also { divider.layoutParams = it }
            return
        }
        holder.presenterManager?.bindAll(item)
    }

    override fun onViewRecycled(holder: Holder) {
        // Spacer and empty rows have no manager, so nothing happens for them.
        holder.presenterManager?.unbindAll()
    }

    /**
     * Only the keys of SAME_ROWS are remapped for the subclass. createRow still sees the original
     * kind, which it does not list, so a key the subclass turns down ends up as an empty row.
     */
    companion object {
        /** Kinds that are another kind's row: the subclass builds them as that kind. */
        private val SAME_ROWS = mapOf(
            ItemType.CPU_SUMMARY to ItemType.CPU_HEADER,
            ItemType.CPU_RUNNING_CHART to ItemType.CPU_CHART,
            ItemType.CPU_RUNNING_SUMMARY to ItemType.CPU_INFO,
            // the FloatingModel rows, which ListItemPresenter(1) binds
            ItemType.FLOATING_ITEM to ItemType.DETAIL_ITEM,
            ItemType.CLOCK_FLIP to ItemType.DETAIL_ITEM,
            ItemType.CLOCK_DIGITAL to ItemType.DETAIL_ITEM,
            ItemType.TIMER_FLIP to ItemType.DETAIL_ITEM,
            ItemType.TIMER_DIGITAL to ItemType.DETAIL_ITEM,
        )
    }
}
