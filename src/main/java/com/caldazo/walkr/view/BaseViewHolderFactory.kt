package com.caldazo.walkr.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.presenter.PresenterManager
import model.BindEvent
import spacer.SpacerModel
import viewtype.ViewTypes

/**
 * The list adapter over BindEvents. Each row's kind is its view type; SPACER rows are built here,
 * every other kind by the subclass's createPresenterManager, and a kind it returns null for
 * (an AD row among them) gets an empty row.
 */
abstract class BaseViewHolderFactory : RecyclerView.Adapter<BaseViewHolderFactory.Holder>() {
    val items = arrayListOf<BindEvent>()

    class Holder(itemView: View, val presenterManager: PresenterManager?) : RecyclerView.ViewHolder(itemView)

    /** The row view and its presenters for layoutType, or null when this factory has none. */
    abstract fun createPresenterManager(parent: ViewGroup, layoutType: Int): PresenterManager?

    /** Replaces the whole list; the list order is the display order. */
    fun setData(data: List<BindEvent>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): BindEvent? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].kind

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (viewType == ViewTypes.SPACER) {
            val spacer = FrameLayout(parent.context)
            val divider = View(parent.context)
            divider.setBackgroundColor(0x1F808080)
            spacer.addView(divider, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, android.view.Gravity.CENTER_VERTICAL))
            return Holder(spacer, null)
        }
        val manager = createPresenterManager(parent, viewType)
            ?: return Holder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) }, null)
        return Holder(manager.itemView, manager)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item.kind == ViewTypes.SPACER) {
            val model = item.data as SpacerModel
            holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, model.height)
            val divider = (holder.itemView as ViewGroup).getChildAt(0)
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
        holder.presenterManager?.unbindAll()
    }
}
