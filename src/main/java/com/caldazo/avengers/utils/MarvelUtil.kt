/*
 * Builds the device-information cards and offers package helpers for the app. Each build*Model
 * suspend function switches to Dispatchers.IO, reads one area (hardware, screen, CPU, memory,
 * system, battery) through the manager objects, and returns a CardModel whose items are InfoItem
 * rows titled from MarvelApp.instance string resources. The remaining functions work on installed
 * packages: they sum storage stats, detect games, open the settings or uninstall screens, and
 * decide whether to show the usage-access dialog. That dialog's listener opens PermissionActivity
 * on confirm. The object keeps no state of its own; every call reads the platform or the app
 * singleton afresh.
 */
package com.caldazo.avengers.utils

import android.annotation.TargetApi
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings

import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.ScreenInfoManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PermissionUtil
import com.caldazo.walkr.view.PermissionActivity

import item.InfoItem
import res.DimenRes
import res.ItemTypes
import res.StringRes
import model.CardModel
import dialog.PermissionDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.UUID

object MarvelUtil {

    @TargetApi(Build.VERSION_CODES.O)
    private fun queryPackageStats(context: Context, packageName: String): PackageStats {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE)
                as StorageManager
        // The loop below visits every storage volume, because an app's bytes can live on more than
        // one volume.
        val volumes = storageManager.storageVolumes
        val user = Process.myUserHandle()
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE)
                as StorageStatsManager
        val stats = PackageStats(packageName)
        stats.codeSize = 0
        stats.cacheSize = 0
        stats.dataSize = 0
        // The three sizes start at zero so the loop can add to them. With no volumes, or when
        // every query fails, the stats come back all zero.
        for (volume in volumes) {
            try {
                // A null uuid marks the primary shared volume, which StorageStatsManager addresses
                // as UUID_DEFAULT. Other volumes pass their uuid string through UUID.fromString,
                // which throws for strings that are not in UUID form.
                val uuid = if (volume.uuid == null) {
                    StorageManager.UUID_DEFAULT
                } else {
                    UUID.fromString(volume.uuid)
                }
                val storageStats = storageStatsManager.queryStatsForPackage(uuid, packageName, user)
                // Both appBytes and dataBytes are added into codeSize, so cacheSize and dataSize
                // stay at zero. For example, volumes reporting 30+10 and 5+5 bytes give a codeSize
                // of 50.
                stats.codeSize += storageStats.appBytes + storageStats.dataBytes
            } catch (e: Exception) {
                // A failing volume is skipped rather than ending the loop. This covers a bad uuid
                // or a package missing from that volume. With two volumes where the second throws,
                // only the first one's bytes are counted.
                continue
            }
        }
        return stats
    }

    /**
     * This must be called from a coroutine. The withContext block moves the reads off the caller's
     * thread, and the block's value (the card) is the result.
     */
    suspend fun buildHardwareModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1020).apply {
            title = MarvelApp.instance.getString(StringRes.HARDWARE)
            val items = ArrayList<InfoItem>()
            items.add(InfoItem().apply {
                type = ItemTypes.MODEL
                title = MarvelApp.instance.getString(StringRes.MODEL)
                value = Build.MODEL
            })
            items.add(InfoItem().apply {
                type = ItemTypes.BRAND
                title = MarvelApp.instance.getString(StringRes.BRAND)
                value = Build.BRAND
            })
            items.add(InfoItem().apply {
                type = ItemTypes.MANUFACTURER
                title = MarvelApp.instance.getString(StringRes.MANUFACTURER)
                value = Build.MANUFACTURER
            })
            // The finished list replaces the card's items only after every row is added.
            this.items = items
        }
    }

    /**
     * Density, resolution and refresh rate all come from ScreenInfoManager. The refresh row pairs
     * the current rate with the maximum rate.
     */
    suspend fun buildScreenModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1020).apply {
            title = MarvelApp.instance.getString(StringRes.SCREEN)
            val items = ArrayList<InfoItem>()

            items.add(InfoItem().apply {
                type = ItemTypes.DENSITY
                title = MarvelApp.instance.getString(StringRes.DENSITY)
                value = FormatHelper.formatDensity(ScreenInfoManager.density())
            })
            items.add(InfoItem().apply {
                type = ItemTypes.RESOLUTION
                title = MarvelApp.instance.getString(StringRes.RESOLUTION)
                value = FormatHelper.formatResolution(
                    ScreenInfoManager.width(),
                    ScreenInfoManager.height()
                )
            })
            items.add(InfoItem().apply {
                type = ItemTypes.REFRESH_RATE
                title = MarvelApp.instance.getString(StringRes.REFRESH_RATE)
                value = FormatHelper.formatRefreshRate(
                    ScreenInfoManager.refreshRate(),
                    ScreenInfoManager.refreshRateMax()
                )
            })
            this.items = items
        }
    }

    suspend fun buildCpuModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1020).apply {
            title = MarvelApp.instance.getString(StringRes.CPU)
            val items = ArrayList<InfoItem>()
            val cpuName = InfoItem().apply {
                type = ItemTypes.CPU_NAME
                title = MarvelApp.instance.getString(StringRes.CPU_NAME)
                value = CpuInfoManager.getCpuName()
            }
            val cpuFrequency = InfoItem().apply {
                type = ItemTypes.CPU_FREQUENCY
                title = MarvelApp.instance.getString(StringRes.CPU_FREQUENCY)
                value = FormatHelper.formatCpuFrequencies(CpuInfoManager.getCpuFrequencies())
            }
            val cpuCores = InfoItem().apply {
                type = ItemTypes.CPU_CORES
                title = MarvelApp.instance.getString(StringRes.CPU_CORES)
                value = CpuInfoManager.getCoreCount().toString()
            }

            // the CPU name is only shown when it could be read
            if (cpuName.value.isNotEmpty()) {
                items.add(cpuName)
            }
            // The order shown is name (when present), then cores, then frequency, even though the
            // frequency row is built before the cores row.
            items.add(cpuCores)
            items.add(cpuFrequency)
            this.items = items
        }
    }

    /**
     * Unlike the hardware, screen and CPU cards, this card and the system and battery cards are
     * created with 1021.
     */
    suspend fun buildRamModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1021).apply {
            title = MarvelApp.instance.getString(StringRes.MEMORY)
            val items = ArrayList<InfoItem>()
            // The total is read once and reused for both the total row and the used row.
            val total = MemInfoManager.totalMemory()
            val memTotal = InfoItem().apply {
                type = ItemTypes.MEM_TOTAL
                title = MarvelApp.instance.getString(StringRes.MEM_TOTAL)
                value = FormatHelper.formatSize(total)
            }
            val memUsed = InfoItem().apply {
                type = ItemTypes.MEM_USED
                title = MarvelApp.instance.getString(StringRes.MEM_USED)
                // Used memory is the total minus the available memory, not minus the free memory.
                // For example, 8 GiB total with 3 GiB available shows 5 GiB used, while the free
                // row may show less than 3 GiB.
                value = FormatHelper.formatSize(total - MemInfoManager.availableMemory())
            }
            val memFree = InfoItem().apply {
                type = ItemTypes.MEM_FREE
                title = MarvelApp.instance.getString(StringRes.MEM_FREE)
                value = FormatHelper.formatSize(MemInfoManager.freeMemory())
            }
            val memCached = InfoItem().apply {
                type = ItemTypes.MEM_CACHED
                title = MarvelApp.instance.getString(StringRes.MEM_CACHED)
                value = FormatHelper.formatSize(MemInfoManager.cachedMemory())
            }

            // The display order is free, total, cached, used, which differs from the order in
            // which the rows are built.
            items.add(memFree)
            items.add(memTotal)
            items.add(memCached)
            items.add(memUsed)
            this.items = items
        }
    }

    suspend fun buildSystemModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1021).apply {
            title = MarvelApp.instance.getString(StringRes.SYSTEM)
            val items = ArrayList<InfoItem>()

            // The SDK level is read once. It feeds the version name, the raw number and the check
            // for the patch row.
            val sdkVersion = android.os.Build.VERSION.SDK_INT
            items.add(InfoItem().apply {
                type = ItemTypes.ANDROID_VERSION
                title = MarvelApp.instance.getString(StringRes.ANDROID_VERSION)
                value = FormatHelper.formatAndroidVersion(sdkVersion)
            })
            items.add(InfoItem().apply {
                type = ItemTypes.ANDROID_RELEASE
                title = MarvelApp.instance.getString(StringRes.ANDROID_RELEASE)
                value = android.os.Build.VERSION.RELEASE
            })
            items.add(InfoItem().apply {
                type = ItemTypes.SDK_VERSION
                title = MarvelApp.instance.getString(StringRes.SDK_VERSION)
                value = sdkVersion.toString()
            })
            // Build.VERSION.SECURITY_PATCH exists only from API 23. On older devices the row is
            // left out, so the card has three rows instead of four.
            if (sdkVersion >= Build.VERSION_CODES.M) {
                items.add(InfoItem().apply {
                    type = ItemTypes.SECURITY_PATCH
                    title = MarvelApp.instance.getString(StringRes.SECURITY_PATCH)
                    value = android.os.Build.VERSION.SECURITY_PATCH
                })
            }
            this.items = items
        }
    }

    suspend fun buildBatModel(): CardModel = withContext(Dispatchers.IO) {
        CardModel(1021).apply {
            title = MarvelApp.instance.getString(StringRes.BATTERY)
            val items = ArrayList<InfoItem>()
            // A single battery snapshot supplies every row, so all the values come from the same
            // reading.
            val info = BatInfoManager.getBatteryInfo()
            val temperature = InfoItem().apply {
                type = ItemTypes.TEMPERATURE
                title = MarvelApp.instance.getString(StringRes.TEMPERATURE)
                value = FormatHelper.formatTemperature(info.temperature())
            }
            val health = InfoItem().apply {
                type = ItemTypes.HEALTH
                title = MarvelApp.instance.getString(StringRes.HEALTH)
                value = FormatHelper.formatHealth(info.health())
            }
            val voltage = InfoItem().apply {
                type = ItemTypes.VOLTAGE
                title = MarvelApp.instance.getString(StringRes.VOLTAGE)
                value = FormatHelper.formatVoltage(info.voltage())
            }
            val current = InfoItem().apply {
                type = ItemTypes.CURRENT
                title = MarvelApp.instance.getString(StringRes.CURRENT)
                value = FormatHelper.formatCurrent(info.current())
            }
            val cycleCount = InfoItem().apply {
                type = ItemTypes.CYCLE_COUNT
                title = MarvelApp.instance.getString(StringRes.CYCLE_COUNT)
                value = info.cycleCount().toString()
            }
            val level = InfoItem().apply {
                type = ItemTypes.LEVEL
                title = MarvelApp.instance.getString(StringRes.LEVEL)
                // The level is scaled by 100 and truncated, not rounded. For example, a level() of
                // 0.875 gives 87.5, which becomes 87.
                value = (100f * info.level()).toInt().toString()
            }
            // The display order is temperature, current, health, cycle count, voltage, level.
            items.add(temperature)
            items.add(current)
            items.add(health)
            items.add(cycleCount)
            items.add(voltage)
            items.add(level)
            this.items = items
        }
    }

    /**
     * getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
     */
    fun getTitleHeight(): Int {
        return MarvelApp.instance.resources.getDimensionPixelOffset(DimenRes.TITLE_HEIGHT)
    }

    /**
     * From API 26 this delegates to the StorageStatsManager query. Older levels get no query at
     * all.
     */
    fun getPackageStats(context: Context, pkgName: String): PackageStats {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryPackageStats(context, pkgName)
        } else {
            // Below API 26 the caller receives a stats object for the package with every size at
            // zero.
            PackageStats(pkgName).apply {
                codeSize = 0
                cacheSize = 0
                dataSize = 0
            }
        }
    }

    // true when the package is marked as a game
    fun isGamePackage(packageName: String?): Boolean {
        // The !! makes a null name throw NullPointerException, which the catch below does not
        // handle. An unknown name returns false instead.
        return try {
            val pm = MarvelApp.instance.packageManager
            val info: ApplicationInfo = pm.getApplicationInfo(packageName!!, 0)
            // The branches are checked from newest to oldest, so only the first matching API level
            // decides the result.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    info.category == ApplicationInfo.CATEGORY_GAME
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // Before API 26 the game marker is a bit in flags. Masking and comparing
                    // against the flag is true only when that bit is set.
                    info.flags and ApplicationInfo.FLAG_IS_GAME == ApplicationInfo.FLAG_IS_GAME
                }
                else -> {
                    false
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that is not installed counts as not a game.
            false
        }
    }

    /**
     * This opens the system app-info screen for the given package, using a "package:" URI.
     */
    fun openAppDetails(context: Context, packageName: String) {
        val uri = Uri.parse("package:$packageName")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        context.startActivity(intent)
    }

    /**
     * The result is true only on API 29 or newer, when usage access is not yet granted and the
     * usage settings screen can be opened. On any other device the dialog would have nothing to
     * lead to.
     */
    fun needUsageAccessPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !PermissionUtil.hasUsagePermission(context) && PermissionUtil.canOpenUsageSettings(context)
    }

    /**
     * The listener receives the dialog itself so that both buttons can dismiss it.
     */
    fun showUsageAccessDialog(context: Context) {
        PermissionDialog(context, true, true).apply {
            setTitleRes(StringRes.USAGE_TITLE)
            setMessageRes(StringRes.USAGE_MESSAGE)
            setListener(UsagePermissionListener(context, this))
        }.show()
    }

    /**
     * The check looks up a fixed package name rather than a parameter. Any exception from the
     * lookup counts as not installed.
     */
    fun isAppInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getApplicationInfo("com.caldazo.marvel", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * ACTION_DELETE with a "package:" URI asks the system to show its uninstall prompt for that
     * package. The removal itself is left to the user.
     */
    fun uninstallApp(context: Context, packageName: String) {
        val uri = Uri.parse("package:$packageName")
        val intent = Intent(Intent.ACTION_DELETE, uri)
        context.startActivity(intent)
    }

    /**
     * The listener holds the context used to launch the permission screen and the dialog it must
     * close.
     */
    class UsagePermissionListener(
        private val context: Context,
        private val dialog: PermissionDialog
    ) : PermissionDialog.Listener {

        /**
         * PermissionActivity receives the usage-access settings action under the "permission_name"
         * extra.
         */
        override fun onConfirm() {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra("permission_name", Settings.ACTION_USAGE_ACCESS_SETTINGS)
            context.startActivity(intent)
            // The dialog is dismissed only after the activity start has been requested.
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }
}
