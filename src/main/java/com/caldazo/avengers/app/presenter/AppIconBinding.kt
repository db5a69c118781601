/*
 * Both row presenters share one loader that fetches the icon on the IO dispatcher and keeps it in
 * the AppInfo for later binds.
 */
package com.caldazo.avengers.app.presenter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's icon, read from PackageManager off the main thread; null when it is not installed. */
private suspend fun loadIcon(context: android.content.Context, appInfo: AppInfo): Drawable? =
    appInfo.icon ?: withContext(Dispatchers.IO) {
        // A failed lookup yields null, which is not stored, so the next bind tries again.
        try {
            context.packageManager.getApplicationIcon(appInfo.packageName)
        } catch (e: Exception) {
            null
        }
    }?.also { appInfo.icon = it }

/** Fills the app row's icon. */
suspend fun AppItemPresenter.bindAppInfo(appInfo: AppInfo) {
    // withContext returns to the caller's dispatcher, so call this from the main thread before the
    // view is touched.
    view.findViewById<ImageView>(R.id.icon).setImageDrawable(loadIcon(view.context, appInfo))
}

/** Fills the app manager row's icon. */
suspend fun AppManagerItemPresenter.bindAppManagerInfo(appInfo: AppInfo) {
    view.findViewById<ImageView>(R.id.icon).setImageDrawable(loadIcon(view.context, appInfo))
}
