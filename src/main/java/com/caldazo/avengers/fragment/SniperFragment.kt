/*
 * Each resume checks the overlay permission, then initializes SniperOverlay with the host activity
 * and shows the crosshair; nothing here hides it.
 */
package com.caldazo.avengers.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.sniper.SniperOverlay
import com.caldazo.avengers.R

/**
 * The Sniper tab: showing it puts the crosshair over the screen; tapping the crosshair opens its
 * control panel. The crosshair stays when the tab or the app is left.
 */
class SniperFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sniper, container, false)

    override fun onResume() {
        super.onResume()
        // The crosshair is an overlay window: without leave to draw over other apps, the system's
        // page that grants it opens instead.
        if (!Settings.canDrawOverlays(requireContext())) {
            // Returning from that page resumes the fragment and runs this check again.
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().packageName)))
            return
        }
        // Done on every resume, with the current activity, before showSniper.
        SniperOverlay.init(requireActivity())
        SniperOverlay.showSniper()
    }
}
