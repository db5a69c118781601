/*
 * Shows a running app's name and icon, using the AppInfo's own icon if it has one and otherwise
 * loading it from PackageManager.
 */
package com.caldazo.avengers.presenter

import android.content.pm.PackageManager
import com.caldazo.avengers.manager.AppInfo
import model.CardModel
import presenter.Presenter
import res.R

/**
 * A running app on the cooler screen (1007, an AppInfo as data): its icon and name.
 */
class CoolAppPresenter : Presenter() {

    override fun bind(model: CardModel) {
        val appInfo = model.data as AppInfo
        viewFinder.find(R.id.cool_app_name).setText(appInfo.getAppName())
        // For a package that is no longer installed, getApplicationIcon throws
        // NameNotFoundException and the icon is set to null.
        val icon = appInfo.icon ?: try {
            presenterContext.context.packageManager.getApplicationIcon(appInfo.packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        viewFinder.find(R.id.cool_app_icon).setImage(icon)
    }
}
