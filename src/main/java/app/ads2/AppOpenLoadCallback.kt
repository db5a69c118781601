package app.ads2

import com.caldazo.ads.AdManager
import Y0.j_2
import java.util.Date

/**
 * Keeps the loaded ad and its load time in AdManager.
 */
class AppOpenLoadCallback : a1.a_2<j1.a_2>() {

    override fun x(ad: j1.a_2) {
        AdManager.rewardedAd = ad
        // The stored load time lets callers judge the ad's age.
        AdManager.rewardedLoadTime = Date().time
    }

    override fun w(adError: j_2) {
        // A failed load leaves no earlier ad stored.
        AdManager.rewardedAd = null
    }
}
