/*
 * Static helpers for opening the store listing and the system app-info page, a shared refresh
 * flag, rounding, and a one-line string write for SharedPreferences.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.caldazo.walkr.util.PendingIntentUtil

/**
 * Opening other apps' pages, and small number helpers.
 */
object AppUtils {
    /** Raised after a dark-mode switch, so screens built before it know to rebuild. */
    @JvmField
    var needsRefresh = false

    /** The app's store listing: the market app when there is one, else the web page. */
    @JvmStatic
    fun openStore(context: Context, packageName: String) = PendingIntentUtil.gotoGooglePlay(context, packageName)

    /** The system's information page of an installed app. */
    @JvmStatic
    fun openAppPage(context: Context, packageName: String) {
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen; the package: URI names the app.
        context.startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Rounds half up: 2.5 gives 3, -2.5 gives -2.
     */
    @JvmStatic
    fun round(value: Float): Int = Math.round(value)
}

/** Stores one string at once. */
fun SharedPreferences.putString(key: String, value: String?) {
    // apply writes in the background; writing the same key twice keeps the last value.
    edit().putString(key, value).apply()
}
