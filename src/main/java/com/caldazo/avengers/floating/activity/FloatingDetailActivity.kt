/*
 * Under the title it adds the model's description and the stored transparency percentage, the
 * latter tappable.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle
import app.click2.ClickHandler
import app.presenter.factory.PresenterFactory
import com.caldazo.avengers.R

/**
 * One floating window's details: its description, and its transparency, which a tap lets the
 * user pick (ClickHandler 8).
 */
class FloatingDetailActivity : FloatingBaseActivity() {
    override fun getScreenTitle(): String = model?.title ?: getString(R.string.floating_window)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addText(model?.content ?: "")
        // Read under getValueKey, so a model key "k" reads "k_alpha"; a stored 80 shows "80%".
        val alpha = addText("${PresenterFactory.getValue(getValueKey())}%")
        alpha.setOnClickListener(ClickHandler(this, 8, alpha))
    }
}
