package com.caldazo.boat.manager

/**
 * The temperature unit setting and the cards observing it: setCelsius stores the unit and asks
 * every registered observer to redraw.
 */
object CpuInfoHub {

    interface CpuInfoObserver {
        fun update(visible: Boolean)
    }

    private const val KEY_CELSIUS = "KEY_TEMP_UNIT_CELSIUS"

    private val observers = ArrayList<CpuInfoObserver>()

    fun register(observer: CpuInfoObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregister(observer: CpuInfoObserver) {
        observers.remove(observer)
    }

    fun isCelsius(): Boolean = BaseManager.prefs().getBoolean(KEY_CELSIUS, true)

    fun setCelsius(celsius: Boolean) {
        BaseManager.prefs().edit().putBoolean(KEY_CELSIUS, celsius).apply()
        observers.toList().forEach { it.update(true) }
    }
}
