/*
 * Builds the CPU screen's list in a lifecycle coroutine: an optional ad row, general CPU details,
 * an action row that opens the raw cpuinfo sheet, a summary, frequency details, a running chart
 * and summary, then one row per core and a bottom spacer. Several values are cached in CpuManager
 * fields and loaded only when blank. The layout manager set up in initView treats core rows
 * differently from every other row, so those rows must keep the CPU_CORE kind.
 */
package com.caldazo.avengers.cpu

import app.ads.AdModel
import android.os.Build
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.BaseListFragment
import com.caldazo.walkr.common.MixedLayoutManager
import common.InstructionFormatter
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import common.toPixels
import model.BindEvent
import spacer.SpacerModel
import viewtype.ViewTypes

class CpuFragment : BaseListFragment() {
    @JvmField
    val spacerHeight = toPixels(TypedValue.COMPLEX_UNIT_DIP, 30F)

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun initView() {
        object : MixedLayoutManager(getRecyclerView(), 2, 0, 0, -1) {
            /**
             * Returns false only for CPU_CORE rows; any other row, or a position with no item,
             * keeps the span enabled.
             */
            override fun isSpanEnabled(currentPos: Int): Boolean {
                val item = getAdapter().getItem(currentPos)
                return !(item != null && item.kind == ItemType.CPU_CORE)
            }
        }
    }

    override fun loadData() {
        lifecycleScope.launch {
            val items = ArrayList<BindEvent>()

            val pkg = activity?.packageName
            // The ad row is added only when the host package name equals one specific value.
            val adId = if (pkg == "com.caldazo.stark") "YOUR_CPU_AD_UNIT_ID" else null

            if (adId != null) {
                items.add(BindEvent(ViewTypes.AD, data = AdModel(adId, toPixels(TypedValue.COMPLEX_UNIT_DIP, 16f), toPixels(TypedValue.COMPLEX_UNIT_DIP, 16f), toPixels(TypedValue.COMPLEX_UNIT_DIP, 8f))))
            }

            // General CPU info
            items.add(BindEvent(ItemType.TITLE, data = CpuManager.getCpuName()))

            // Model
            items.add(BindEvent(ItemType.INFO_ITEM, data = getString(R.string.model), descData = if (!CpuManager.socModel.isBlank()) CpuManager.socModel else run {
                // A blank cached model is rebuilt from the two system properties joined by a space
                // and stored back, so later loads skip the lookup.
                CpuManager.socModel = CpuManager.getSystemProperty("ro.soc.manufacturer") + " " + CpuManager.getSystemProperty("ro.soc.model")
                CpuManager.socModel
            }))
            // Cores count
            items.add(BindEvent(ItemType.INFO_ITEM, data = getString(R.string.processor_count), descData = CpuManager.getCoreCount().toString()))
            // ABI
            items.add(BindEvent(ItemType.INFO_ITEM, data = getString(R.string.abi), descData = Build.SUPPORTED_ABIS.joinToString()))
            // Instructions
            items.add(BindEvent(ItemType.INFO_ITEM_LAST, data = getString(R.string.instructions), descData = InstructionFormatter.format(CpuManager.getInstructions())))
            // CPUInfo
            items.add(BindEvent(ItemType.INFO_ITEM_ACTION, data = getString(R.string.cpuinfo), descData = {
                lifecycleScope.launch {
                    // The row's action is a lambda; each time it runs, it reads cpuinfo in a new
                    // coroutine and shows the text in a sheet.
                    SheetTextInfo(requireContext(), CpuManager.readCpuInfo()).show(requireActivity())
                }
            }))

            items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(toPixels(TypedValue.COMPLEX_UNIT_DIP, 16F))))
            items.add(BindEvent(ItemType.CPU_SUMMARY))
            // CPU Frequency view
            items.add(BindEvent(ItemType.TITLE, data = getString(R.string.frequency)))

            // Each frequency field triggers loadFrequencyInfo only while it is blank; if one load
            // fills all three, the max and governor checks reuse those values.
            items.add(BindEvent(ItemType.INFO_ITEM, data = getString(R.string.frequency_min), descData = if (CpuManager.frequencyMin.isBlank()) {
                CpuManager.loadFrequencyInfo()
                CpuManager.frequencyMin
            } else CpuManager.frequencyMin))
            items.add(BindEvent(ItemType.INFO_ITEM, data = getString(R.string.frequency_max), descData = if (CpuManager.frequencyMax.isBlank()) {
                CpuManager.loadFrequencyInfo()
                CpuManager.frequencyMax
            } else CpuManager.frequencyMax))
            items.add(BindEvent(ItemType.INFO_ITEM_LAST, data = getString(R.string.scaling_governor), descData = if (CpuManager.scalingGovernor.isBlank()) {
                CpuManager.loadFrequencyInfo()
                CpuManager.scalingGovernor
            } else CpuManager.scalingGovernor))

            items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(toPixels(TypedValue.COMPLEX_UNIT_DIP, 16F))))
            items.add(BindEvent(ItemType.TITLE, data = getString(R.string.processor_running)))
            // The chart and running summary rows carry no data.
            items.add(BindEvent(ItemType.CPU_RUNNING_CHART))
            items.add(BindEvent(ItemType.CPU_RUNNING_SUMMARY))

            val count = CpuManager.getCoreCount()
            // Adds one CPU_CORE row per core index, so 8 cores give data 0 to 7; a count of zero
            // adds none.
            for (i in 0 until count) {
                items.add(BindEvent(ItemType.CPU_CORE, data = i))
            }

            // bottom space
            items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(spacerHeight)))
            getAdapter().setData(items)
        }
    }
}
