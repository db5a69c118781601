package cooling

import com.caldazo.boat.manager.BaseManager

/** Keeps when the CPU was last cooled and how many times it has been. */
object CoolingTracker {

    private const val KEY_LAST_COOL = "KEY_LAST_COOL_TIME"
    private const val KEY_COOL_COUNT = "KEY_COOL_COUNT"

    fun onCpuCooled() {
        val prefs = BaseManager.prefs()
        prefs.edit()
            .putLong(KEY_LAST_COOL, System.currentTimeMillis())
            .putInt(KEY_COOL_COUNT, prefs.getInt(KEY_COOL_COUNT, 0) + 1)
            .apply()
    }
}
