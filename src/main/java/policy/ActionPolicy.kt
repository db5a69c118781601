package policy

import com.caldazo.boat.manager.BaseManager

/**
 * Whether a RAM boost or a junk clean is worth offering: not again within a few minutes of the
 * last one (RamBoostActivity calls onBoosted, CleanManager.onCleanComplete calls onCleaned).
 */
object ActionPolicy {

    private const val INTERVAL = 3 * 60 * 1000L
    private const val KEY_LAST_BOOST = "KEY_LAST_BOOST_TIME"
    private const val KEY_LAST_CLEAN = "KEY_LAST_CLEAN_TIME"

    private fun elapsedSince(key: String): Long =
        System.currentTimeMillis() - BaseManager.prefs().getLong(key, 0L)

    fun canBoost(): Boolean = elapsedSince(KEY_LAST_BOOST) >= INTERVAL

    fun canClean(): Boolean = elapsedSince(KEY_LAST_CLEAN) >= INTERVAL

    fun onBoosted() {
        BaseManager.prefs().edit().putLong(KEY_LAST_BOOST, System.currentTimeMillis()).apply()
    }

    fun onCleaned() {
        BaseManager.prefs().edit().putLong(KEY_LAST_CLEAN, System.currentTimeMillis()).apply()
    }
}
