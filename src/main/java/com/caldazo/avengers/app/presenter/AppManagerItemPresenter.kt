/*
 * Binds one app-manager row from the event's AppInfo. It sets the name, the target SDK label and a
 * click handler at once, then runs bindAppManagerInfo in a coroutine on the presenter context's
 * scope.
 */
package com.caldazo.avengers.app.presenter

import app.click2.ClickHandler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import model.BindEvent

class AppManagerItemPresenter : Presenter() {
    override fun bind(event: BindEvent?) {
        val appInfo = event?.data as AppInfo

        view.findViewById<ThemeTextView>(R.id.name).text = appInfo.getAppName()

        val targetTV = view.findViewById<ThemeTextView>(R.id.target)
        // For a targetSdkVersion of 33 the label reads "API 33".
        targetTV.text = "API ${appInfo.applicationInfo.targetSdkVersion}"

        view.setOnClickListener(ClickHandler(this, 4, appInfo))

        pContext.getScope().launch {
            bindAppManagerInfo(appInfo)
        }
    }
}
