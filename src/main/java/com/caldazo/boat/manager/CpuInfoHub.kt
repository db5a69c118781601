/*
 * Keeps a list of observers and answers whether temperatures are shown in Celsius. register
 * ignores an observer that is already present, so a single unregister always removes it.
 */
package com.caldazo.boat.manager

/**
 * The temperature unit setting (KEY_TEMP_UNIT_CELSIUS, Celsius until it is set) and the cards
 * observing it.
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

    /**
     * Read from the shared preferences on every call, with true as the default.
     */
    fun isCelsius(): Boolean = BaseManager.prefs().getBoolean(KEY_CELSIUS, true)
}
