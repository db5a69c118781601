/*
 * Stores a loaded ad in AdManager.appOpenAd with its load time. Mode 0 stops there. Any other mode
 * also shows the ad at once, or on failure calls openMainAndFinish, but only while
 * AdManager.adSkipped is false.
 */
package app.ads2

import com.caldazo.ads.AdManager
import com.google.android.gms.internal.ads.P6
import Y0.j_2
import java.util.Date

class SwitchableAdCallback(val mode: Int) : a1.a_2<P6>() {

    override fun x(ad: P6) {
        when (mode) {
            0 -> {
                AdManager.appOpenAd = ad
                AdManager.appOpenLoadTime = Date().time
            }
            else -> {
                AdManager.appOpenAd = ad
                AdManager.appOpenLoadTime = Date().time
                if (!AdManager.adSkipped) {
                    AdManager.showLoadedAppOpenAd()
                }
            }
        }
    }

    override fun w(adError: j_2) {
        when (mode) {
            // In mode 0, a failure changes no state.
            0 -> return
            else -> {
                if (!AdManager.adSkipped) {
                    AdManager.currentActivity?.openMainAndFinish()
                }
            }
        }
    }
}
