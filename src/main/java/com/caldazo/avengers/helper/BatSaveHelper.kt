/*
 * Reads the switch and mode from BatSaveManager and, for custom mode, four flags from shared
 * prefs. It then runs up to four steps in a fixed order: Wi-Fi, Bluetooth, haptics, ringer.
 */
package com.caldazo.avengers.helper

import android.bluetooth.BluetoothManager
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BaseManager

/**
 * Applies the battery saver: while it is on, its mode decides what is turned off (long life:
 * Wi-Fi, Bluetooth, haptic feedback and sound; classic: haptic feedback and sound; custom: the
 * MODE_CUSTOM_* choices). Each step needs a permission the user may not have given; a refused
 * step is skipped.
 */
object BatSaveHelper {

    fun applySaveMode() {
        // With the saver off, nothing is read or changed.
        if (!BatSaveManager.saverSwitch) return
        val prefs = BaseManager.prefs()
        val custom = BatSaveManager.saverMode == "SAVER_MODE_CUSTOM"
        val longLife = BatSaveManager.saverMode == "SAVER_MODE_LONG_LIFE"
        // Any mode other than custom or long life gets the classic set: longLife is false there,
        // so Wi-Fi and Bluetooth stay on. A custom flag that was never set reads as false.
        val wifi = if (custom) prefs.getBoolean("MODE_CUSTOM_WIFI", false) else longLife
        val bluetooth = if (custom) prefs.getBoolean("MODE_CUSTOM_BLUETOOTH", false) else longLife
        val haptic = if (custom) prefs.getBoolean("MODE_CUSTOM_HAPTIC", false) else true
        val mute = if (custom) prefs.getBoolean("MODE_CUSTOM_MUTE", false) else true
        val context = MarvelApp.instance
        if (wifi) step {
            @Suppress("DEPRECATION")
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        }
        if (bluetooth) step {
            @Suppress("DEPRECATION", "MissingPermission")
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.disable()
        }
        if (haptic) step {
            // Without leave to write system settings, the haptic step does nothing instead of
            // throwing.
            if (Settings.System.canWrite(context)) {
                Settings.System.putInt(context.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0)
            }
        }
        if (mute) step {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_VIBRATE
        }
    }

    /**
     * Only SecurityException is caught and printed; any other exception leaves applySaveMode, and
     * the later steps do not run.
     */
    private inline fun step(block: () -> Unit) {
        try {
            block()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
