// Stand-in for the ad SDK glue: no ad is loaded or shown, ads are never removed, and ad
// navigation starts the activity directly.
package com.caldazo.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

class AdManager private constructor() {

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    fun showAd(activity: Activity) {}

    fun loadAd(unitId: String) {}

    companion object {
        @JvmField
        val instance = AdManager()

        @JvmStatic
        var callback: Any? = null

        @JvmStatic
        fun isAdRemoved(): Boolean = false

        @JvmStatic
        fun loadAd(context: Context, parent: ViewGroup, unitId: String?, type: Int, listener: Any?) {}
    }
}
