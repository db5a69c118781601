/*
 * Two paths build the same BatteryInfo. getBatteryInfo polls by registering a null receiver, which
 * returns the last sticky ACTION_BATTERY_CHANGED intent without subscribing. The receiver path
 * builds one for each broadcast while listeners exist. buildInfo merges the intent's extras with
 * BatteryManager properties and falls back to defaults when the intent is null. The receiver is
 * registered when the first listener arrives and unregistered when the last one leaves.
 */
package com.caldazo.boat.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import battery.BatteryInfo
import com.caldazo.avengers.MarvelApp

/**
 * The battery's state from the sticky ACTION_BATTERY_CHANGED intent and BatteryManager; while
 * listeners are registered, every battery broadcast is passed on to them.
 */
object BatInfoManager : BaseManager() {

    /**
     * Called on the main thread for each battery broadcast, because the receiver is registered
     * without a handler.
     */
    interface BatInfoListener {
        fun onBatteryInfoChanged(batInfo: BatteryInfo)
    }

    // BatteryManager.EXTRA_CYCLE_COUNT, API 34
    private const val EXTRA_CYCLE_COUNT = "android.os.extra.CYCLE_COUNT"

    /**
     * Plain list without locking; onReceive reads it on the main thread.
     */
    private val listeners = ArrayList<BatInfoListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val info = buildInfo(intent)
            // A copy is iterated, so a listener may remove itself inside its callback without a
            // ConcurrentModificationException.
            listeners.toList().forEach { it.onBatteryInfoChanged(info) }
        }
    }

    fun getBatteryInfo(): BatteryInfo {
        // A null receiver only returns the current sticky intent, which may be null; buildInfo
        // handles that case.
        val intent = MarvelApp.instance.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return buildInfo(intent)
    }

    private fun buildInfo(intent: Intent?): BatteryInfo {
        val manager = MarvelApp.instance.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val rawLevel = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // one step up, so that a whole percentage (53 of 100 is 0.52999997f) stays whole when
        // 100 times the level is truncated
        val level = Math.nextUp(if (rawLevel >= 0 && scale > 0) {
            // Taken only when both extras are present and the scale is positive: 53 of 100 gives
            // 0.53. A missing extra (-1) or a scale of 0 uses the capacity property instead.
            // coerceAtMost(1f) keeps the nextUp of 1.0 from going above 1.
            rawLevel.toFloat() / scale
        } else {
            // no sticky intent: the capacity property, in percent
            manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100) / 100f
        }).coerceAtMost(1f)
        // microamperes to milliamperes
        val currentNow = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // getIntProperty returns Int.MIN_VALUE when the property is unsupported, and that is
        // reported as 0. Otherwise -350,000 µA becomes -350 mA, with the sign as the device gives
        // it.
        val current = if (currentNow == Int.MIN_VALUE) 0 else currentNow / 1000
        // Missing extras take the UNKNOWN constants or 0. The temperature's tenths are divided
        // away with truncation, so 312 becomes 31. The voltage is passed on as the extra gives it.
        return BatteryInfo(
            level,
            intent?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                ?: BatteryManager.BATTERY_STATUS_UNKNOWN,
            intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                ?: BatteryManager.BATTERY_HEALTH_UNKNOWN,
            // tenths of a degree Celsius
            (intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10,
            intent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0,
            current,
            intent?.getIntExtra(EXTRA_CYCLE_COUNT, 0) ?: 0
        )
    }

    fun addListener(listener: BatInfoListener) {
        listeners.add(listener)
        // The size is 1 only right after the first add, so the receiver is registered once. A
        // listener added twice counts twice and must be removed twice.
        if (listeners.size == 1) {
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // From API 33 a runtime receiver must declare whether it is exported. The battery
            // broadcast comes from the system, so a not-exported receiver still gets it.
            if (Build.VERSION.SDK_INT >= 33) {
                MarvelApp.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                MarvelApp.instance.registerReceiver(receiver, filter)
            }
        }
    }

    fun removeListener(listener: BatInfoListener) {
        // Unregisters only when a listener was actually removed and none remain. Removing an
        // unknown listener never unregisters a receiver that was not registered.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            MarvelApp.instance.unregisterReceiver(receiver)
        }
    }
}
