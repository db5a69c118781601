/*
 * Shows a dialog with a full-width title card followed by one card per CPU core, two per row. The
 * list's height is raised to a fixed 420dp when there are more than eight cores. Tapping the
 * background dismisses the dialog, and show opens it on an activity's fragment manager.
 */
package com.caldazo.avengers.fragment

import adapter.ModelAdapter
import androidx.fragment.app.FragmentActivity
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.WRecyclerView
import dialog.BaseDialogFragment
import model.CardModel
import res.ResIds
import res.ResLayouts

class CpuStatisticPicker : BaseDialogFragment() {

    private val adapter = ModelAdapter()

    override fun getLayoutId(): Int = ResLayouts.presenter_cpu_stat_picker

    override fun setupViews() {
        requireView().findViewById<WRecyclerView>(ResIds.stat_picker_core).adapter = adapter
        // The layout manager gets this same adapter so that isFullSpan can read the card id at
        // each position.
        requireView().findViewById<WRecyclerView>(ResIds.stat_picker_core).layoutManager = object : MixedLayoutManager(requireContext(), 2, adapter) {
            // Per-core cards share a row; the title card spans the full width.
            override fun isFullSpan(position: Int): Boolean {
                return adapter.getItem(position).id != 1006
            }
        }

        val items = mutableListOf<CardModel>()
        items.add(CardModel(1005))
        val n = CpuInfoManager.getCoreCount()
        for (i in 0 until n) {
            items.add(CardModel(1006, i))
        }
        // With 12 cores there are 6 core rows plus the title row, and the height is set to 420dp.
        // With 8 or fewer cores, the height from the layout is kept.
        if (n > 8) {
            val params = requireView().findViewById<WRecyclerView>(ResIds.stat_picker_core).layoutParams
            params.height = DensityUtil.dp2px(420f, requireContext())
            requireView().findViewById<WRecyclerView>(ResIds.stat_picker_core).layoutParams = params
        }
        adapter.setData(items)

        // Tapping the background view closes the dialog.
        view!!.findViewById<ThemeRectRelativeLayout>(ResIds.background).setOnClickListener { dismissDialog() }
    }

    companion object {
        fun show(activity: FragmentActivity) {
            CpuStatisticPicker().show(activity.supportFragmentManager, CpuStatisticPicker::class.java.simpleName)
        }
    }
}
