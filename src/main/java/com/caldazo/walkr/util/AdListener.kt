/*
 * Contract for loading an ad by its unit id and showing it in a given activity.
 */
package com.caldazo.walkr.util

import android.app.Activity

/** Loads and shows ads for the screens that offer them. */
interface AdListener {
    fun showAd(activity: Activity)
    fun loadAd(unitId: String)
}
