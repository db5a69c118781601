/*
 * Binds one app row from the event's AppInfo. It applies optional side margins, shows the app name
 * and attaches a click handler holding the AppInfo, then runs bindAppInfo in a coroutine on the
 * presenter context's scope.
 */
package com.caldazo.avengers.app.presenter

import android.view.ViewGroup
import app.click2.ClickHandler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import model.BindEvent

class AppItemPresenter : Presenter() {
    override fun bind(event: BindEvent?) {
        // The event must be non-null and carry AppInfo data, or this cast throws.
        val appInfo = event?.data as AppInfo
        // Optional horizontal margins come as the event's extra values
        if (event?.descData is Int && event.extraData is Int) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = event.descData
            params.rightMargin = event.extraData
            view.layoutParams = params
        }

        view.findViewById<ThemeTextView>(R.id.name).text = appInfo.getAppName()

        view.setOnClickListener(ClickHandler(this, 3, appInfo))

        pContext.getScope().launch {
            bindAppInfo(appInfo)
        }
    }
}
