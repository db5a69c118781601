/*
 * Builds the device-info card list: a top card sized from 32dp, an ad card only for one package
 * name, and then system, RAM, battery, CPU, hardware and screen cards built inside a coroutine.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.util.DensityUtil
import kotlinx.coroutines.launch
import model.CardModel

class DeviceFragment : BaseFragment() {

    override fun loadModel(models: MutableList<CardModel>, context: Context) {
        models.add(CardModel(666005, DensityUtil.dp2px(32f, context), null, 4))
        if (context.packageName == "com.caldazo.game.booster.lite") {
            models.add(CardModel(666008, "YOUR_AD_UNIT_ID"))
        }
        // The coroutine appends to models after loadModel returns, then passes the whole list to
        // modelAdapter.setData. The list ends with a card sized by MarvelUtil.getTitleHeight.
        lifecycleScope.launch {
            val list = mutableListOf<CardModel>()
            list.add(MarvelUtil.buildSystemModel())
            list.add(MarvelUtil.buildRamModel())
            list.add(MarvelUtil.buildBatModel())
            list.add(MarvelUtil.buildCpuModel())
            list.add(MarvelUtil.buildHardwareModel())
            list.add(MarvelUtil.buildScreenModel())
            list.add(CardModel(666005, MarvelUtil.getTitleHeight(), null, 4))
            models.addAll(list)
            modelAdapter.setData(models)
        }
    }
}
