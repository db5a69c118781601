/*
 * A base floating screen titled from the model, else "Assistant", with one line of text.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle

/** The assistant window's controls. */
class FloatingAssistantActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = model?.title ?: "Assistant"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addText("The assistant window's controls.")
    }
}
