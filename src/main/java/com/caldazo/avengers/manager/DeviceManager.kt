/*
 * Holds AppInfo, the installed-app record that lists and cards pass around under the AppInfo
 * alias.
 */
package com.caldazo.avengers.manager

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable

object DeviceManager {

    /** An installed app: its package, label, icon, ApplicationInfo, and whether it is boosted. */
    class AppInfo @JvmOverloads constructor(var packageName: String = "", var name: String = "") {
        var icon: Drawable? = null
        /**
         * Starts as an empty ApplicationInfo instead of null, so readers never need a null check.
         */
        var applicationInfo: ApplicationInfo = ApplicationInfo()
        var isBoosted = false

        fun getAppName(): String = name
    }
}
