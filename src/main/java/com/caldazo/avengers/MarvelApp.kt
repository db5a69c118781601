/*
 * Sets the static instance in onCreate and leaves the ad, billing and time services to subclasses.
 * Reading instance before onCreate throws, since the lateinit is still unset.
 */
package com.caldazo.avengers

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.caldazo.walkr.util.AdListener
import impl.BillingHelper
import impl.TimeSource

/**
 * The application base: holds the instance that the app's parts reach, and the services that
 * each flavour of the app creates.
 */
abstract class MarvelApp : Application() {
    /**
     * Created by the subclass's createAdCallback on first read, then reused.
     */
    val adManager: AdListener? by lazy { createAdCallback() }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    abstract fun createTimeSource(): TimeSource

    abstract fun createAdCallback(): AdListener

    abstract fun createBillingHelper(): BillingHelper

    abstract fun openAdIntent(activity: Activity, intent: Intent)

    abstract fun openAdPage(activity: Activity, pageName: Class<*>)

    companion object {
        @JvmStatic
        lateinit var instance: MarvelApp
            // Only this class can write instance.
            private set
    }
}
