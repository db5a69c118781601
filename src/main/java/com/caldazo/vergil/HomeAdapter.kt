/*
 * Feeds the home pager one page per HomeTabs constant, creating a new fragment each time the pager
 * asks for a position.
 */
package com.caldazo.vergil

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.caldazo.avengers.fragment.DeviceFragment
import com.caldazo.avengers.fragment.GameBoostFragment
import com.caldazo.avengers.fragment.MonitorFragment
import com.caldazo.avengers.fragment.SniperFragment

class HomeAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return HomeTabs.values().size
    }

    override fun getItem(position: Int): Fragment {
        // Enum declaration order fixes the page order; an out-of-range position throws, and any
        // new constant needs its own branch here to compile.
        return when (HomeTabs.values()[position]) {
            HomeTabs.GAME -> GameBoostFragment()
            HomeTabs.SNIPER -> SniperFragment()
            HomeTabs.MONITOR -> MonitorFragment()
            HomeTabs.SYSTEM -> DeviceFragment()
        }
    }

    enum class HomeTabs {
        GAME, SNIPER, MONITOR, SYSTEM
    }
}
