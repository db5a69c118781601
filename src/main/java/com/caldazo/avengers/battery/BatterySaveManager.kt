/*
 * Holds the battery-saver switch and mode, loading them from preferences on first use with
 * defaults false and "SAVER_MODE_LONG_LIFE". Each change is persisted and appended to items on the
 * main thread through a supervisor scope, so one failed launch doesn't cancel the others. When
 * prefs is null, the defaults are used and nothing is saved.
 */
package com.caldazo.avengers.battery

import common.saveBoolean
import common.saveString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.AppContextHolder

object BatterySaveManager {
    @JvmField
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    @JvmField
    val items = ArrayList<Any>()

    @JvmField
    var saverSwitch = AppContextHolder.prefs?.getBoolean("KEY_SAVER_SWITCH", false) ?: false
    @JvmField
    var saverMode = AppContextHolder.prefs?.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE") ?: "SAVER_MODE_LONG_LIFE"

    @JvmStatic
    suspend fun updateSaveMode() {
        withContext(Dispatchers.Default) {
            // The mode is appended only while the switch is on; the launch isn't awaited, so the
            // add may land after this returns.
            if (saverSwitch) {
                scope.launch(Dispatchers.Main.immediate) { items.add(saverMode) }
            }
        }
    }

    @JvmStatic
    fun open(saverSwitch: Boolean) {
        BatterySaveManager.saverSwitch = saverSwitch
        AppContextHolder.prefs?.saveBoolean("KEY_SAVER_SWITCH", saverSwitch)
        scope.launch(Dispatchers.Main) {
            items.clear()
            items.add(saverSwitch)
        }
    }

    @JvmStatic
    fun updateMode(mode: String) {
        BatterySaveManager.saverMode = mode
        AppContextHolder.prefs?.saveString("KEY_SAVER_MODE", mode)
        scope.launch(Dispatchers.Main) {
            items.add(mode)
        }
    }

    @JvmStatic
    fun updateOpt() {
        scope.launch(Dispatchers.Main) {
            items.add("OPTIMIZATION")
        }
    }
}
