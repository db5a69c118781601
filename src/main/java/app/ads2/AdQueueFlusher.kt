/*
 * Marks the ad SDK ready, then replays every request queued in AdManager. Stored native requests
 * go to loadNativeAd. Each interstitialQueue and nativeQueue entry issues one load, capped at 30
 * per day, with each queue keeping its own timestamp and count in the "com_caldazo_ads"
 * preferences. Each rewardedQueue entry calls loadRewardedAd. A pending app-open show is served
 * once, and all four queues are cleared only at the end.
 */
package app.ads2

import com.caldazo.ads.AdManager
import com.google.android.gms.internal.ads.kd
import com.google.android.gms.internal.ads.qd
import Y0.f_2
import Y0.g_2
import java.util.concurrent.TimeUnit

object AdQueueFlusher {

    /**
     * The event argument is never read; the method acts only on AdManager state.
     */
    @JvmStatic
    fun flushAdQueues(event: d1.a_2) {
        // Set before the loops so the sdkReady checks inside them see true and take the load
        // branch.
        AdManager.sdkReady.set(true)
        val adManager = AdManager
        val unopenedReferenceArray = AdManager.pendingNativeRequests

        // Each request is replayed with its own parent, unit id, type and listener, but with the
        // current appContext.
        for (adNativeRequest in unopenedReferenceArray) {
            val context = adManager.appContext
            adManager.loadNativeAd(context, adNativeRequest.parent, 
                adNativeRequest.unitId, adNativeRequest.type, adNativeRequest.listener)
        }
        
        val reference = AdManager.interstitialQueue
        val iterator = reference.iterator()
        
        // Entry contents are ignored: the loop makes one load attempt per entry, so three queued
        // entries give up to three loads.
        while (true) {
            val hasNext = iterator.hasNext()
            if (!hasNext) {
                break
            }
            
            iterator.next()
            val context2 = adManager.appContext
            
            if (!AdManager.sdkReady.get()) {
                // Queue a single pending load until the SDK is ready
                val queued = reference.iterator()
                if (queued.hasNext()) {
                    queued.next()
                } else {
                    reference.add(PendingAdLoad())
                }
            } else {
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPreferences = adManager.appContext.getSharedPreferences("com_caldazo_ads", 0)
                val lastShowTime = sharedPreferences.getLong("ca-app-pub-0000000000000000/0000000000_reward_show_day_time", 0L)
                val currentTime = System.currentTimeMillis()
                var dailyCount = 0
                
                // Example: if the stored time is 10 hours old, the stored count is used. If it is
                // 25 hours old, or was never stored (0L), the window restarts at now with count 0,
                // and dailyCount stays 0.
                if (currentTime - lastShowTime < TimeUnit.DAYS.toMillis(1L)) {
                    dailyCount = sharedPreferences.getInt("ca-app-pub-0000000000000000/0000000000_reward_show_day_count", 0)
                } else {
                    val editor = sharedPreferences.edit()
                    editor.putLong("ca-app-pub-0000000000000000/0000000000_reward_show_day_time", currentTime)
                    editor.apply()
                    val editor2 = sharedPreferences.edit()
                    editor2.putInt("ca-app-pub-0000000000000000/0000000000_reward_show_day_count", 0)
                    editor2.apply()
                }
                
                // Loads only while the count is below 30; this method only reads or resets the
                // count and never raises it.
                if (dailyCount < 30) {
                    val f = f_2(0)
                    val g = g_2(f)
                    // RewardedAdLoadCallback stores a successful result in
                    // AdManager.interstitialAd with its load time and clears that field on
                    // failure.
                    kd.a(context2, "ca-app-pub-0000000000000000/0000000000", g, RewardedAdLoadCallback())
                }
            }
        }
        
        val iterator2 = AdManager.nativeQueue
        val iterator3 = iterator2.iterator()
        
        while (true) {
            val hasNext2 = iterator3.hasNext()
            if (!hasNext2) {
                break
            }
            
            iterator3.next()
            val context3 = adManager.appContext
            
            if (!AdManager.sdkReady.get()) {
                val queued = iterator2.iterator()
                if (queued.hasNext()) {
                    queued.next()
                } else {
                    iterator2.add(PendingAdLoad())
                }
            } else {
                // Same daily-window logic as above, but keyed with the
                // "_reward_interstitial_show_day" suffixes, so this queue's time and count are
                // tracked apart from the first queue's.
                val sharedPreferences2 = adManager.appContext.getSharedPreferences("com_caldazo_ads", 0)
                val stringBuilder = StringBuilder()
                stringBuilder.append("ca-app-pub-0000000000000000/0000000000")
                stringBuilder.append("_reward_interstitial_show_day_time")
                val interstitialTimeKey = stringBuilder.toString()
                
                val lastInterstitialTime = sharedPreferences2.getLong(interstitialTimeKey, 0L)
                val currentTime2 = System.currentTimeMillis()
                var interstitialCount = 0
                
                if (currentTime2 - lastInterstitialTime < TimeUnit.DAYS.toMillis(1L)) {
                    val stringBuilder2 = StringBuilder()
                    stringBuilder2.append("ca-app-pub-0000000000000000/0000000000")
                    stringBuilder2.append("_reward_interstitial_show_day_count")
                    interstitialCount = sharedPreferences2.getInt(stringBuilder2.toString(), 0)
                } else {
                    val editor3 = sharedPreferences2.edit()
                    editor3.putLong(interstitialTimeKey, currentTime2)
                    editor3.apply()
                    val stringBuilder3 = StringBuilder()
                    stringBuilder3.append("ca-app-pub-0000000000000000/0000000000")
                    stringBuilder3.append("_reward_interstitial_show_day_count")
                    val editor4 = sharedPreferences2.edit()
                    editor4.putInt(stringBuilder3.toString(), 0)
                    editor4.apply()
                }
                
                if (interstitialCount < 30) {
                    val f2 = f_2(0)
                    val g2 = g_2(f2)
                    // NativeAdLoadCallback discards both the ad and the error, so this load
                    // changes no AdManager field.
                    qd.a(context3, "ca-app-pub-0000000000000000/0000000000", g2, NativeAdLoadCallback())
                }
            }
        }
        
        // One loadRewardedAd call per entry; the entry itself is not read.
        for (adQueueEntry3 in AdManager.rewardedQueue) {
            adManager.loadRewardedAd()
        }
        
        // The flag is cleared right after the call, so a later flush does not show the app-open ad
        // again.
        if (AdManager.pendingShow) {
            adManager.showAppOpenAdWhenReady()
            AdManager.pendingShow = false
        }
        
        // Clearing happens only after all replays are issued, so each entry is replayed once per
        // flush and is not kept for a retry.
        unopenedReferenceArray.clear()
        reference.clear()
        iterator2.clear()
        AdManager.rewardedQueue.clear()
    }
}
