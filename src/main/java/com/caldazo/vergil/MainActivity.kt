/*
 * Hosts the home screen: a ViewPager filled by HomeAdapter and a HomeTabLayout bound to it, which
 * asks this activity, as its HomeTabAdapter, for each tab's icon, title and color. Two header
 * buttons open the settings and floating screens.
 */
package com.caldazo.vergil

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.activity.FloatingActivity
import com.caldazo.avengers.activity.SettingActivity
import com.caldazo.walkr.view.HomeTabLayout

/**
 * The launcher: the four home tabs in a pager, switched by the tab bar below them.
 */
class MainActivity : FragmentActivity(), HomeTabLayout.HomeTabAdapter {

    /**
     * The three arrays are read by pager position, so each needs one entry per HomeTabs value, in
     * the same order.
     */
    private val titles = intArrayOf(R.string.tab_game, R.string.tab_sniper, R.string.tab_monitor, R.string.tab_system)
    private val icons = intArrayOf(R.drawable.ic_tab_game, R.drawable.ic_tab_sniper, R.drawable.ic_tab_monitor, R.drawable.ic_tab_system)
    private val colors = intArrayOf(R.color.tab_game, R.color.tab_sniper, R.color.tab_monitor, R.color.tab_system)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = HomeAdapter(supportFragmentManager)
        findViewById<HomeTabLayout>(R.id.home_tab).setupWithViewPager(viewPager, this)
        findViewById<View>(R.id.home_settings).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        findViewById<View>(R.id.home_floating).setOnClickListener {
            startActivity(Intent(this, FloatingActivity::class.java))
        }
    }

    /**
     * Counts HomeTabs values, not the arrays, so every position below that count must index all
     * three arrays.
     */
    override fun getTabCount(): Int = HomeAdapter.HomeTabs.values().size

    override fun getTabIcon(position: Int): Int = icons[position]

    override fun getTabTitle(position: Int): String = getString(titles[position])

    /**
     * Resolves the color resource to an ARGB int for the current theme.
     */
    override fun getTabColor(position: Int): Int = getColor(colors[position])

    override fun isColorMode(): Boolean = false
}
