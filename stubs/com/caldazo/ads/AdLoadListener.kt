// Stand-in for the ad SDK's load callbacks: the stand-in AdManager loads nothing, so nothing is
// ever reported to it.
package com.caldazo.ads

/** What AdManager.loadAd and AdManager.callback report to, for the ad row of owner. */
class AdLoadListener(val owner: Any?)
