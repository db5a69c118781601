// Stand-in for the promotion screen of the maker's other apps ("growth"): like the ads, it
// promotes nothing, so it opens as an empty screen with its title.
package com.caldazo.walkr.growth

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.R

class GrowthAppActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth_app)
    }

    /** The stand-in has no tabs: there is nothing to switch to. */
    fun switchTab(index: Int) {}
}
