/*
 * Checks the usage-stats app op for this app's uid and package, and whether the device has a
 * settings screen to grant it.
 */
package com.caldazo.walkr.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings

object PermissionUtil {
    /**
     * Whether the app may read usage stats (the "usage access" special permission).
     */
    @JvmStatic
    fun hasUsagePermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts, so MODE_DEFAULT is reported as false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Whether some activity handles the usage-access settings screen.
     */
    @JvmStatic
    fun canOpenUsageSettings(context: Context): Boolean {
        // Lets callers avoid an ActivityNotFoundException when they start this intent.
        return Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.packageManager) != null
    }
}
