/*
 * Builds activity PendingIntents with flags that suit the running API level. It also opens a store
 * listing, falling back from the market scheme to the web address.
 */
package com.caldazo.walkr.util

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object PendingIntentUtil {
    /**
     * A PendingIntent that starts [intent]; an earlier one with the same request code is updated.
     */
    @JvmStatic
    fun getActivityPendingIntent(context: Context, intent: Intent, requestCode: Int): PendingIntent {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that matches on
        // intent and request code.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The intent is immutable from API 23, where the flag exists, so no one can fill in
            // the intent later.
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }

    /**
     * Opens the store listing of [packageName]: the store app if one is installed, else the web
     * page.
     */
    @JvmStatic
    fun gotoGooglePlay(context: Context, packageName: String) {
        try {
            // NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler leads here; if nothing handles the web link either, this
            // second exception reaches the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
