package app.ads2

import com.caldazo.ads.AdManager
import com.google.android.gms.internal.ads.qd
import Y0.j_2

/**
 * Load callback whose results are not kept.
 */
class NativeAdLoadCallback : a1.a_2<qd>() {

    /**
     * Neither result is stored, so ads loaded through this callback are never kept in AdManager.
     */
    override fun x(ad: qd) {
        val adManager = AdManager
    }

    override fun w(error: j_2) {
        val adManager = AdManager
    }
}
