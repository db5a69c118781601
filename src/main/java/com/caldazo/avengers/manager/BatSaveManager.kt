/*
 * Stores the battery-saver switch and mode in preferences. Each change, or a call to updateOpt,
 * runs the helper's apply step on the IO dispatcher and then notifies registered listeners on the
 * main thread.
 */
package com.caldazo.avengers.manager

import com.caldazo.avengers.helper.BatSaveHelper
import com.caldazo.boat.manager.BaseManager
import com.caldazo.walkr.util.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BatSaveManager : BaseManager() {

  interface SaverListener {

    fun onSwitchChanged(isOn: Boolean)

    fun onModeChanged(mode: String)

    fun onOptChanged()
  }

  /**
   * Listeners are called in the order they were added. Adding the same listener twice gives it two
   * callbacks.
   */
  private val listeners = ArrayList<SaverListener>()

  var saverSwitch: Boolean = PreferenceUtil.getBoolean("KEY_SAVER_SWITCH", false)
    set(saverSwitch) {
      field = saverSwitch
      PreferenceUtil.putBoolean("KEY_SAVER_SWITCH", saverSwitch)

      scope().launch(Dispatchers.Main) {
        updateSaveMode()
        // This reads the current property, not the setter argument, so a later set that lands
        // first means listeners get the newest value.
        listeners.forEach { listener -> listener.onSwitchChanged(this@BatSaveManager.saverSwitch) }
      }
    }

  /**
   * Falls back to SAVER_MODE_LONG_LIFE when no mode has been stored.
   */
  var saverMode: String = PreferenceUtil.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE")
    set(mode) {
      field = mode
      PreferenceUtil.putString("KEY_SAVER_MODE", mode)

      scope().launch(Dispatchers.Main) {
        updateSaveMode()
        // Unlike the switch setter, this passes the captured argument.
        listeners.forEach { listener -> listener.onModeChanged(mode) }
      }
    }

  // Applies the current saver settings through the helper before listeners are notified
  private suspend fun updateSaveMode() {
    withContext(Dispatchers.IO) {
      BatSaveHelper.applySaveMode()
    }
  }

  fun addListener(listener: SaverListener) {
    listeners.add(listener)
  }

  fun removeListener(listener: SaverListener) {
    listeners.remove(listener)
  }

  /**
   * Reapplies the settings without changing the switch or mode, then fires onOptChanged.
   */
  fun updateOpt() {
    scope().launch(Dispatchers.Main) {
      updateSaveMode()
      listeners.forEach { listener -> listener.onOptChanged() }
    }
  }
}
