/*
 * Arguments that AdQueueFlusher later passes to AdManager.loadNativeAd.
 */
package app.ads2

import android.view.ViewGroup
import com.google.android.gms.internal.ads.Am

data class NativeAdRequest(
    var parent: ViewGroup,
    var unitId: String,
    var type: Int,
    var listener: Am
)
