/*
 * Lists installed apps as cards and marks each one as boosted when its package name appears among
 * the app infos read from the database. initViews shows a two-card list at once. It then replaces
 * that list with the full one, which loadData builds on the IO dispatcher and returns to the main
 * thread.
 */
package com.caldazo.avengers.activity

import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.view.WRecyclerView
import adapter.ModelAdapter
import com.caldazo.avengers.manager.AppInfo as AppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.ResIds
import res.ResLayouts
import model.CardModel

class GameAddActivity : SwipeActivity() {

    private lateinit var adapter: ModelAdapter
    private lateinit var recyclerView: WRecyclerView

    override fun isSwipeEnabled() = true

    override fun getLayoutId() = ResLayouts.activity_game_add

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun initViews() {
        adapter = ModelAdapter()
        recyclerView = root.findViewById(ResIds.bottom_dialog_content)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        recyclerView.adapter = adapter
        val initList = mutableListOf<CardModel>()
        initList += CardModel(666004)
        initList += CardModel(1082)
        adapter.setData(initList)
        // The launch is tied to lifecycleScope, so it is cancelled when the activity is destroyed
        // and setData is not called on a dead screen. Until it finishes, the two cards above stay
        // visible.
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.setData(loadData())
        }
    }

    private suspend fun loadData() = withContext(Dispatchers.IO) {
        val packages = ArrayList<String>()
        try {
            for (gameBoost in DBManager.getDBHelper().getAppInfos(1000)) {
                packages += gameBoost.packageName
            }
        } catch (e: Exception) {
            // no boosted games are marked when the database can't be read
        }
        val result = mutableListOf<CardModel>()
        result += CardModel(666004)
        // Card order follows AppHelper.getAppList(). The leading CardModel(666004) repeats the
        // first card of the initial list, while the CardModel(1082) card disappears once this list
        // replaces it.
        for (packageInfo in AppHelper.getAppList()) {
            val item = AppItem()
            item.name = packageInfo.name
            item.icon = packageInfo.icon
            item.packageName = packageInfo.packageName
            // contains scans the whole list for each app, so the work grows with installed apps
            // times stored infos.
            item.isBoosted = packages.contains(packageInfo.packageName)
            result += CardModel(1054, item)
        }
        result
    }
}
