/*
 * Builds a game-boost screen: a top bar, one of two floating views picked by a preference, and a
 * two-column grid of cards for installed games between spacer cards. buildItems runs on the IO
 * dispatcher and returns the whole card list; on the first build it scans installed packages for
 * games and saves them, and later builds read the saved list from the database. loadModel and
 * onEventMainThread both hand that list to modelAdapter. EventBus registration in onAttach and
 * removal in onDestroy bound the time in which BoostEvents can trigger a rebuild.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.MarvelDBHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.avengers.presenter.GameBoostPresenter
import com.caldazo.avengers.presenter.MemBoostFloatPresenter
import com.caldazo.avengers.presenter.MemCleanFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.PrefUtil
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BoostEvent
import model.CardModel
import binder.PresenterBinder

class GameBoostFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DensityUtil.inflate(container, R.layout.gameboost_fragment)
    }

    override fun setupViews(view: View) {
        // Only cards with id 1050 take one column; every other card spans both, so game cards sit
        // two per row.
        recyclerView.layoutManager = object : MixedLayoutManager(requireContext(), 2, modelAdapter) {
            override fun isFullSpan(position: Int): Boolean {
                return modelAdapter.getItem(position).id != 1050
            }
        }

        PresenterBinder(view)
                .addPresenter(R.id.top_bar, GameBoostPresenter())
                .setModel(CardModel(1000, this))

        // 悬浮球
        val floatLeft = view.findViewById<View>(R.id.float_view)
        val floatRight = view.findViewById<View>(R.id.float_clean)
        // The preference defaults to true, so a fresh install shows the boost view; INVISIBLE
        // rather than GONE keeps the hidden view's layout space.
        if (PrefUtil.getBoolean("KEY_SHOW_RAM_BOOST", true)) {
            floatLeft.visibility = View.VISIBLE
            floatRight.visibility = View.INVISIBLE
            PresenterBinder(floatLeft).addPresenter(MemBoostFloatPresenter()).setModel(CardModel(1000, this))
        } else {
            floatLeft.visibility = View.INVISIBLE
            floatRight.visibility = View.VISIBLE
            PresenterBinder(floatRight).addPresenter(MemCleanFloatPresenter()).setModel(CardModel(1000, this))
        }
    }

    /**
     * The passed models list is not used; the launch is tied to the view lifecycle, and the
     * trailing run {} makes the expression Unit instead of the Job.
     */
    override fun loadModel(models: MutableList<CardModel>, context: Context) = lifecycleScope.launch { modelAdapter.setData(buildItems()) }.run { }

    override fun onResume() {
        super.onResume()

        CleanManager.refresh()
    }

    private suspend fun buildItems() = withContext(Dispatchers.IO) {
        val result = ArrayList<CardModel>()
        // A detached fragment gets an empty list; past this check the application context is used,
        // so the IO work holds no reference to the fragment's context.
        if (context == null) {
            return@withContext result
        }
        val context = MarvelApp.instance.applicationContext
        var index = 0

        // topbar, space
        result.add(CardModel(666005, DensityUtil.dp2px(32f, context), null, 4))
        result.add(CardModel(1030))

        // ad card
        if (context.packageName == "com.example.game.booster.lite") {
            val adModel = CardModel(666008)
            adModel.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            adModel.showAd = true
            result.add(adModel)
        }

        val hasScaned = PrefUtil.getBoolean("KEY_HAVE_SCANED_GAME", false)
        if (hasScaned) {
            for (info in DBManager.getDBHelper().getAppInfos(1000)) {
                if (loadAppInfo(info)) {
                    result.add(CardModel(1050, info, index))
                    index++
                }
            }
        } else {
            // The flag is written before the scan, so every later build takes the database branch
            // even if this scan saves nothing.
            PrefUtil.putBoolean("KEY_HAVE_SCANED_GAME", true)
            val list = AppHelper.getAppList()
            var now = System.currentTimeMillis()
            val packages = ArrayList<String>()
            for (app in list) {
                if (MarvelUtil.isGamePackage(app.packageName)) {
                    // Each game gets its own timestamp, now, now + 1, now + 2 and so on, and now
                    // also advances for games whose info fails to load.
                    val info = MarvelDBHelper.AppUsageInfo(now, app.packageName)
                    if (loadAppInfo(info)) {
                        result.add(CardModel(1050, info, index))
                        packages.add(app.packageName)
                        index++
                    }
                    now += 1
                }
            }
            if (packages.isNotEmpty()) {
                DBManager.saveApps(packages)
            }
        }
        // Pads an odd count with an empty game card. Example: three games give indices 0, 1, 2 and
        // index ends at 3, so a blank card at index 3 fills the second column of the last row.
        if (index > 0 && index % 2 == 1) {
            result.add(CardModel(1050, null, index))
        }

        // space
        result.add(CardModel(666005, DensityUtil.dp2px(168f, context), null, 4))
        return@withContext result
    }

    /**
     * Fills in icon and label from the package manager; any exception, such as a package no longer
     * installed, returns false so the caller drops the entry without advancing index.
     */
    private fun loadAppInfo(info: MarvelDBHelper.AppUsageInfo): Boolean {
        try {
            val packageManager = MarvelApp.instance.packageManager
            val appInfo = packageManager.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA)
            info.icon = appInfo.loadIcon(packageManager)
            info.label = appInfo.loadLabel(packageManager) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun onAttach(context: Context) {
        // Registers before super.onAttach so events posted while attaching are not missed; the
        // matching unregister is in onDestroy, not onDetach.
        EventBus.getDefault().register(this)

        super.onAttach(context)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onEventMainThread(event: BoostEvent) {
        // Only add and remove actions rebuild the list; other BoostEvent actions are ignored.
        if (event.action == "game_boost_add" || event.action == "game_boost_remove") {
            lifecycleScope.launch { modelAdapter.setData(buildItems()) }.run { }
        }
    }
}
