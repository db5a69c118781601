/*
 * Gives MarvelApp concrete time, billing and ad objects, and sends ad showing, ad loading and
 * activity launches through AdManager.instance.
 */
package com.caldazo.vergil

import android.app.Activity
import android.content.Intent

import com.caldazo.ads.AdManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.walkr.util.AdListener

import impl.BillingHelper
import impl.BillingHelperImpl
import impl.TimeSource
import impl.TimeSourceImpl

class VergilApplication : MarvelApp() {
    override fun createTimeSource(): TimeSource = TimeSourceImpl()

    /**
     * Each call makes a new AdCallback, which keeps no state and only forwards to the AdManager
     * singleton.
     */
    override fun createAdCallback(): AdListener = AdCallback()

    override fun createBillingHelper(): BillingHelper = BillingHelperImpl()

    override fun openAdIntent(activity: Activity, intent: Intent) {
        AdManager.instance.startActivity(activity, intent)
    }

    /**
     * Builds an explicit Intent from the activity to the given class, then takes the same
     * AdManager path as openAdIntent.
     */
    override fun openAdPage(activity: Activity, pageName: Class<*>) {
        AdManager.instance.startActivity(activity, Intent(activity, pageName))
    }

    class AdCallback internal constructor() : AdListener {
        override fun showAd(activity: Activity) {
            AdManager.instance.showAd(activity)
        }

        override fun loadAd(unitId: String) {
            AdManager.instance.loadAd(unitId)
        }
    }
}
