/*
 * Fills the camera screen's list from CpuManager.getCameraInfo inside a lifecycle coroutine. Each
 * group of rows becomes titles and info items followed by a 16dp gap, and a 30dp spacer closes the
 * list before it goes to the adapter.
 */
package com.caldazo.avengers.camera

import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.walkr.base.BaseListFragment
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import common.toPixels
import model.BindEvent
import spacer.SpacerModel
import viewtype.ViewTypes

class CameraFragment : BaseListFragment() {
    @JvmField
    val spacerHeight = toPixels(TypedValue.COMPLEX_UNIT_DIP, 30F)

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun loadData() {
        lifecycleScope.launch {
            val items = ArrayList<BindEvent>()

            val models = CpuManager.getCameraInfo(requireContext())
            for (groupModels in models) {
                for (row in groupModels) {
                    val type = row.type
                    val title = row.title
                    // Row type picks the item: 0 gives a title plus a 6dp spacer, 1 gives an info
                    // item, and any other type gives an INFO_ITEM_LAST row. For example, types 0,
                    // 1, 1, 2 give a title, a spacer, two info items and a last item.
                    if (type == 0) {
                        items.add(BindEvent(ItemType.TITLE, data = title))
                        items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(toPixels(TypedValue.COMPLEX_UNIT_DIP, 6f))))
                    } else {
                        val value = row.value
                        if (type == 1) {
                            items.add(BindEvent(ItemType.INFO_ITEM, data = value, descData = title))
                        } else {
                            items.add(BindEvent(ItemType.INFO_ITEM_LAST, data = value, descData = title))
                        }
                    }
                }
                items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(toPixels(TypedValue.COMPLEX_UNIT_DIP, 16f))))
            }

            items.add(BindEvent(ViewTypes.SPACER, data = SpacerModel(spacerHeight)))
            // The list is set only after every group is built; lifecycleScope cancels this work if
            // the fragment is destroyed first.
            getAdapter().setData(items)
        }
    }
}
