/*
 * Binds one game card in a grid to the MarvelDBHelper.AppUsageInfo in the CardModel and wires its
 * taps. A tap opens GameBoostActivity with the package name and the icon's window position. A long
 * press sets the enabled flag in GameBoostConfig, and the remove icon deletes the entry through
 * DBManager and announces it with a BoostEvent. The click handlers read gameBoost with a non-null
 * assertion, so they rely on bind having stored it. While registered with EventBus from bind until
 * unbind, edit begin and end events show or hide the remove icon.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.helper.MarvelDBHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.DensityUtil
import config.GameBoostConfig
import kotlinx.coroutines.launch
import res.ResIds
import model.BoostEvent
import model.CardModel
import presenter.Presenter
import de.greenrobot.event.EventBus

class GameBoostItemPresenter : Presenter() {
    /**
     * Stored only by bind when the model has data, and each click handler asserts it is non-null.
     */
    private var gameBoost: MarvelDBHelper.AppUsageInfo? = null

    /**
     * The listeners are built once per presenter, so every bind attaches the same instances.
     */
    private val clickListener = View.OnClickListener { view -> onItemClick(view) }

    private val removeListener = View.OnClickListener { view -> onRemoveClick(view) }

    private val longClickListener = View.OnLongClickListener { view -> onItemLongClick(view) }

    private fun onItemClick(view: View) {
        presenterContext.scope.launch {
            AppHelper.prepare(presenterContext.context)
        }

        val activity = view.context as FragmentActivity
        val intent = Intent(activity, GameBoostActivity::class.java)
        intent.putExtra("package_name", gameBoost!!.packageName)
        // getLocationInWindow writes x to index 0 and y to index 1, and the two are sent as
        // separate extras.
        val location = intArrayOf(0, 0)
        viewFinder.find(ResIds.app_icon).view().getLocationInWindow(location)
        intent.putExtra("icon_x_pos", location[0])
        intent.putExtra("icon_y_pos", location[1])
        activity.startActivity(intent)
    }

    private fun onItemLongClick(view: View): Boolean {
        // Only the flag changes here; the remove icon follows it on the next bind or on an edit
        // event.
        GameBoostConfig.getInstance().isEnabled = true
        return true
    }

    private fun onRemoveClick(view: View) {
        // The database row is deleted before the remove event goes out.
        val packageName = gameBoost!!.packageName
        // The name is captured first so the posted event carries it.
        DBManager.remove(gameBoost!!.packageName)
        EventBus.getDefault().post(BoostEvent("game_boost_remove", packageName))
    }

    override fun bind(model: CardModel) {
        if (model.data == null) {
            rootView.findViewById<ThemeCardLayout>(ResIds.card_layout).visibility = View.INVISIBLE
            // A reused row drops the listeners of the game it showed before.
            viewFinder.setOnClickListener(null).setOnLongClickListener(null)
            return
        } else {
            rootView.findViewById<ThemeCardLayout>(ResIds.card_layout).visibility = View.VISIBLE
        }

        gameBoost = model.data as MarvelDBHelper.AppUsageInfo

        viewFinder.find(ResIds.app_icon).setImage(gameBoost!!.icon)
        viewFinder.find(ResIds.app_summary).setText(gameBoost!!.label)
        viewFinder.setOnClickListener(clickListener)
        // The remove icon starts visible only if editing was already enabled when the card was
        // bound.
        viewFinder.find(ResIds.remove_icon).setVisibility(if (GameBoostConfig.getInstance().isEnabled) View.VISIBLE else View.GONE)
        viewFinder.find(ResIds.remove_icon).setOnClickListener(removeListener)
        viewFinder.setOnLongClickListener(longClickListener)

        val position = model.position as Int
        val params = rootView.findViewById<ThemeCardLayout>(ResIds.card_layout).layoutParams as RelativeLayout.LayoutParams
        // Even positions get the dp margin on the left, odd ones on the right. For example,
        // position 4 gives leftMargin dp2px(8) and rightMargin 0.
        if (position % 2 == 0) {
            params.leftMargin = DensityUtil.dp2px(8f, presenterContext.context)
            params.rightMargin = 0
        } else {
            params.leftMargin = 8
            params.rightMargin = DensityUtil.dp2px(8f, presenterContext.context)
        }
        rootView.findViewById<ThemeCardLayout>(ResIds.card_layout).layoutParams = params

        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for each BoostEvent posted while registered; any
     * other action, including game_boost_remove, changes nothing here.
     */
    fun onEventMainThread(boostEvent: BoostEvent) {
        if (boostEvent.action.equals("game_boost_edit_begin")) {
            viewFinder.find(ResIds.remove_icon).setVisibility(View.VISIBLE)
        } else if (boostEvent.action.equals("game_boost_edit_end")) {
            viewFinder.find(ResIds.remove_icon).setVisibility(View.GONE)
        }
    }
}
