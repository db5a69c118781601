/*
 * Reacts to the ad held in AdManager.appOpenAd. t drops it and loads a replacement, t and u both
 * call openMainAndFinish, and v sets openAdRequested.
 */
package app.ads2

import com.caldazo.ads.AdManager
import Y0.b_2

/**
 * Full-screen content callback for the ad kept in AdManager.appOpenAd.
 */
class FullScreenAdCallback : v2.b_2() {

    override fun t() {
        AdManager.currentActivity?.openMainAndFinish()
        AdManager.appOpenAd = null
        AdManager.openAdRequested = false
        AdManager.loadAppOpenAd()
    }

    override fun u(error: b_2) {
        AdManager.currentActivity?.openMainAndFinish()
    }

    override fun v() {
        AdManager.openAdRequested = true
    }
}
