/*
 * Builds the settings screen on create: paints the window with the theme background and titles the
 * toolbar. It then gives the WRecyclerView its own linear layout manager and the subclass's
 * adapter, and loads that adapter with the cards loadItems returns.
 */
package com.caldazo.walkr.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.view.WRecyclerView
import model.CardModel

/**
 * The settings screen: a toolbar over one card list. [createAdapter] makes the list's adapter,
 * which is [adapter] before [loadItems] runs (so loadItems may add header cards to it); the cards
 * loadItems returns are the list.
 */
abstract class BaseSettingActivity : FragmentActivity() {

    /**
     * The setter is private, so only onCreate assigns it; reading it before onCreate throws.
     */
    lateinit var adapter: WRecyclerView.WAdapter
        private set

    abstract fun createAdapter(): WRecyclerView.WAdapter

    abstract fun loadItems(): MutableList<CardModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors the window behind the layout from ThemeManager's current background.
        window.setBackgroundDrawable(ColorDrawable(ThemeManager.getInstance().getBackgroundColor()))
        setContentView(R.layout.activity_setting)
        findViewById<ThemeToolbar>(R.id.setting_toolbar).setTitleRes(R.string.setting_title)
        val recyclerView = findViewById<WRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        adapter = createAdapter()
        recyclerView.adapter = adapter
        adapter.setData(loadItems())
    }
}
