/*
 * Starts the given intent from the presenter's context when invoked and returns null, leaving the
 * result unused.
 */
package com.caldazo.avengers.floating.presenter

import android.content.Intent
import app.ui.ListItemPresenter
import function.Action

/** Opens a floating row's detail screen, once the ad before it has closed. */
class DetailIntentCallback(private val presenter: ListItemPresenter, private val intent: Intent) : Action {
    override fun invoke(): Any? {
        presenter.pContext.context.startActivity(intent)
        return null
    }
}
