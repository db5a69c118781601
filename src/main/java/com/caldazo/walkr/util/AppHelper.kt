/*
 * Lists apps through PackageManager and ActivityManager and turns each package name into an
 * AppInfo with a label and an icon. Packages that cannot be resolved are dropped without error.
 * The running-app lookup and the kill run on Dispatchers.IO, so callers must be in a coroutine,
 * while getAppList runs on the caller's thread.
 */
package com.caldazo.walkr.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.manager.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Installed and running apps from PackageManager and ActivityManager, and killing background ones. */
object AppHelper {

    /**
     * Returns null for a name PackageManager cannot find, which lets callers use mapNotNull.
     */
    private fun toAppInfo(pm: PackageManager, packageName: String): AppInfo? = try {
        val info = pm.getApplicationInfo(packageName, 0)
        AppInfo(packageName, info.loadLabel(pm).toString()).apply {
            applicationInfo = info
            icon = info.loadIcon(pm)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** The apps with a launcher entry, this one left out, sorted by name. */
    fun getAppList(): List<AppInfo> {
        val context = MarvelApp.instance
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // One app can have several launcher activities, hence distinct before the lookup; sorting
        // by the lowercased name keeps "b" and "B" together.
        return pm.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { it != context.packageName }
            .mapNotNull { toAppInfo(pm, it) }
            .sortedBy { it.name.lowercase() }
    }

    /** The installed apps that have a running process, this one left out. */
    suspend fun getRunningApps(): List<AppInfo> = withContext(Dispatchers.IO) {
        val context = MarvelApp.instance
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The LinkedHashSet drops a package that several processes share and keeps the order in
        // which packages were first seen.
        val packages = LinkedHashSet<String>()
        // A null runningAppProcesses or pkgList simply adds nothing.
        am.runningAppProcesses?.forEach { process -> process.pkgList?.let { packages.addAll(it) } }
        packages.remove(context.packageName)
        packages.mapNotNull { toAppInfo(context.packageManager, it) }
    }

    /** Asks the system to kill the background processes of every other installed app. */
    suspend fun killBackgroundApps(context: Context) = withContext(Dispatchers.IO) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Goes over every installed package, running or not, and skips only this app.
        for (info in context.packageManager.getInstalledApplications(0)) {
            if (info.packageName != context.packageName) {
                am.killBackgroundProcesses(info.packageName)
            }
        }
    }

    /** Makes room before a game starts: the other apps' background processes are killed. */
    suspend fun prepare(context: Context) = killBackgroundApps(context)
}
