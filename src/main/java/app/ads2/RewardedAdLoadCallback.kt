package app.ads2

import com.caldazo.ads.AdManager
import com.google.android.gms.internal.ads.kd
import java.util.Date
import Y0.j_2

/**
 * Keeps the loaded ad and its load time in AdManager.
 */
class RewardedAdLoadCallback : a1.a_2<kd>() {

    override fun x(ad: kd) {
        AdManager.interstitialAd = ad
        // This load time feeds the four-hour age check in RewardAdClickListener.
        AdManager.interstitialLoadTime = Date().time
    }

    override fun w(loadAdError: j_2) {
        // Null sends the next mode-0 click down the loading-dialog path.
        AdManager.interstitialAd = null
    }
}
