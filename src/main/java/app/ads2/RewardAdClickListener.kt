/*
 * Click handler for a DialogRewardAd whose behaviour depends on mode. Mode 0 calls N(false, false)
 * and then showRewardedAd, first showing a loading dialog if the ad held is missing or stale. Mode
 * 1 only calls N, and any other mode calls N and then G.
 */
package app.ads2

import android.view.View
import com.caldazo.ads.AdManager
import com.caldazo.ads.DialogRewardAd
import com.caldazo.ads.R
import com.caldazo.walkr.dialog.DialogLoading
import java.util.Date
import java.util.concurrent.TimeUnit

class RewardAdClickListener(val dialog: DialogRewardAd, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                dialog.N(false, false)
                // The ad's age in milliseconds. For example, an ad loaded 5 hours ago has reached
                // the 4-hour limit, so the loading dialog is shown.
                val currentTimeMillis = Date().time - AdManager.interstitialLoadTime
                // Without an ad loaded within the last four hours, show a loading dialog first
                if (AdManager.interstitialAd == null || currentTimeMillis >= TimeUnit.HOURS.toMillis(4L)) {
                    val loadingDialog = DialogLoading()
                    val stringBuilder2 = dialog.getString(R.string.rewarded_showing)
                    loadingDialog.title = stringBuilder2
                    val tvTitle2 = loadingDialog.titleView
                    if (tvTitle2 != null) {
                        tvTitle2.text = stringBuilder2
                    }
                    val stringBuilder3 = dialog.getString(R.string.rewarded_loaded)
                    loadingDialog.subtitle = stringBuilder3
                    val tvSubtitle2 = loadingDialog.subtitleView
                    if (tvSubtitle2 != null) {
                        tvSubtitle2.text = stringBuilder3
                    }
                    // G() is called twice on this path: first as the argument to showWith, then on
                    // its own before showRewardedAd.
                    loadingDialog.showWith(dialog.G())
                    dialog.G()
                    AdManager.showRewardedAd()
                    // Returning skips the plain G() and showRewardedAd calls below, so the ad is
                    // shown only once.
                    return
                }
                dialog.G()
                AdManager.showRewardedAd()
            }
            1 -> {
                dialog.N(false, false)
            }
            else -> {
                dialog.N(false, false)
                dialog.G()
            }
        }
    }
}
