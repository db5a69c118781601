/*
 * Shows a floating, see-through screen that closes when its background is tapped. A card at the
 * top has two presenters bound to it, and a list below shows a fixed series of card widgets.
 * initWindow makes the status bar transparent and sets the window to floating.
 */
package com.caldazo.avengers.activity

import android.view.View
import android.widget.RelativeLayout
import binder.PresenterBinder
import model.CardModel
import com.caldazo.avengers.presenter.FloatingActionPresenter
import com.caldazo.avengers.presenter.FloatingCardPresenter
import com.caldazo.walkr.base.BaseListActivity
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.StatusBarUtil
import com.caldazo.walkr.util.WindowUtil
import com.caldazo.walkr.view.WRecyclerView
import adapter.ModelAdapter
import res.ResIds
import res.ResLayouts

class FloatingActivity : BaseListActivity() {
    override fun createAdapter(): WRecyclerView.WAdapter {
        return ModelAdapter()
    }

    override fun getLayoutId(): Int {
        return ResLayouts.activity_floating
    }

    override fun bindViews() {
        findViewById<RelativeLayout>(ResIds.floating_background).setOnClickListener { onCloseClick(it) }
        // Binds FloatingCardPresenter and then FloatingActionPresenter to the card layout, passing
        // null as the model.
        PresenterBinder(
            findViewById<ThemeCardLayout>(ResIds.floating_card)
        ).addPresenter(FloatingCardPresenter()).addPresenter(FloatingActionPresenter()).setModel(null)
    }

    /**
     * The list shows the cards in the order they are added here, so 1076 and 1078 appear before
     * 1075 and 1074.
     */
    override fun loadData() {
        // load card widgets
        val cards: MutableList<CardModel> = ArrayList()
        cards.add(CardModel(1070))
        cards.add(CardModel(1071))
        cards.add(CardModel(1072))
        cards.add(CardModel(1073))
        cards.add(CardModel(1076))
        cards.add(CardModel(1078))
        cards.add(CardModel(1075))
        cards.add(CardModel(1074))
        // The last card passes 8 dp converted to pixels, null and 0 to the four-argument
        // constructor.
        cards.add(CardModel(666005, DensityUtil.dp2px(8f, this), null, 0))
        getListAdapter().setData(cards)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun initWindow() {
        StatusBarUtil.setTransparent(this)
        WindowUtil.setFloating(this)
    }
}
