/*
 * Builds a two-column CPU card screen. setupViews picks one of two header containers from a stored
 * flag and binds either the cooling presenter or the memory-clean presenter to it. loadModel
 * queues the cards, with one card per CPU core. When the app has one particular package name,
 * extra device cards are built in a coroutine and handed to the adapter once they are ready.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import binder.PresenterBinder
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.CpuCoolPresenter
import com.caldazo.avengers.presenter.MemCleanFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.PrefUtil
import kotlinx.coroutines.launch
import model.CardModel
import res.ResIds
import res.ResLayouts

open class CpuFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = DensityUtil.inflate(container, ResLayouts.presenter_cpu_fragment_view)

    override fun setupViews(view: View) {
        // The grid has two spans per row, and isFullSpan reads each card's id from the same
        // modelAdapter that feeds the list.
        recyclerView.layoutManager = object : MixedLayoutManager(requireContext(), 2, modelAdapter) {
            // Per-core frequency cards share a row; every other card spans the full width.
            override fun isFullSpan(position: Int): Boolean {
                return modelAdapter.getItem(position).id != 1004
            }
        }
        val coolContainer = view.findViewById<View>(ResIds.main_container)
        val cleanContainer = view.findViewById<View>(ResIds.cleanup_container)
        // The flag defaults to true, so the cooling presenter shows unless false was stored. The
        // unused container is set INVISIBLE rather than GONE, so it still takes up its layout
        // space.
        val presenterBinder: PresenterBinder = if (PrefUtil.getBoolean("KEY_SHOW_CPU_COOL", true)) {
            coolContainer.visibility = View.VISIBLE
            cleanContainer.visibility = View.INVISIBLE
            PresenterBinder(coolContainer).addPresenter(CpuCoolPresenter())
        } else {
            coolContainer.visibility = View.INVISIBLE
            cleanContainer.visibility = View.VISIBLE
            PresenterBinder(cleanContainer).addPresenter(MemCleanFloatPresenter())
        }
        // The model given to whichever binder was chosen carries this fragment as its second
        // argument.
        presenterBinder.setModel(CardModel(1000, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // CleanManager is released on every destroy, whichever presenter was bound.
        CleanManager.release()
    }

    override fun loadModel(models: MutableList<CardModel>, context: Context) {
        models.add(CardModel(666005, DensityUtil.dp2px(32f, context), null, 4))
        models.add(CardModel(1001))
        if (context.packageName == "com.caldazo.stark") {
            val adModel = CardModel(666008).apply {
                adUnitId = "YOUR_AD_UNIT_ID"
                showAd = true
            }
            models.add(adModel)
        }
        models.add(CardModel(1002))
        models.add(CardModel(103))
        // Each core gets one card holding its index. A 4-core device adds four 1004 cards, which
        // isFullSpan pairs into two rows.
        val n = CpuInfoManager.getCoreCount()
        for (i in 0 until n) {
            models.add(CardModel(1004, i))
        }
        if (context.packageName == "com.caldazo.stark") {
            // This block finishes after loadModel has returned, so it adds its cards to models
            // later and calls modelAdapter.setData itself to show them. The else branch instead
            // adds its closing card synchronously.
            lifecycleScope.launch {
                val list = mutableListOf<CardModel>()
                list.add(MarvelUtil.buildSystemModel())
                list.add(MarvelUtil.buildRamModel())
                list.add(MarvelUtil.buildBatModel())
                list.add(MarvelUtil.buildHardwareModel())
                list.add(MarvelUtil.buildScreenModel())
                list.add(CardModel(666005, DensityUtil.dp2px(90f, context), null, 4))
                models.addAll(list)
                modelAdapter.setData(models)
            }
        } else {
            models.add(CardModel(666005, MarvelUtil.getTitleHeight(), null, 4))
        }
    }
}
