/*
 * A base floating screen with one line of explanation under the title.
 */
package com.caldazo.avengers.floating

import android.os.Bundle
import com.caldazo.avengers.floating.activity.FloatingBaseActivity

/** How floating windows work: they need the permission to draw over other apps. */
class FloatingTipActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = "Floating windows"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate, which creates the content column that addText appends to.
        addText("A floating window stays on top of other apps. Allow this app to display over other apps to show one.")
    }
}
