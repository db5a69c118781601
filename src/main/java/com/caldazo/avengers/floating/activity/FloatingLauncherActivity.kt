/*
 * A base floating screen titled from the model, else "Launcher", with one line of text.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle

/** The launcher window's apps. */
class FloatingLauncherActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = model?.title ?: "Launcher"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addText("The launcher window's apps.")
    }
}
