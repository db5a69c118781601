/*
 * A base floating screen titled from the model, else "Crosshair", with one line of text.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle

/** The crosshair window's settings. */
class FloatingCrosshairActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = model?.title ?: "Crosshair"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addText("The crosshair window's settings.")
    }
}
