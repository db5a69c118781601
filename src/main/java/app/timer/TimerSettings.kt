/*
 * Reads and writes the message timeout in the settings file and marks the matching picker button.
 * The getter and setter go to the preferences on every access, so separate TimerSettings instances
 * always see the same value. The select helpers walk arrays of button id and seconds pairs.
 */
package app.timer

import android.view.View
import app.common.AppContextHolder
import com.caldazo.avengers.R

/**
 * The message timeout in seconds, kept in the settings file; the picker buttons show the value
 * in force as selected.
 */
class TimerSettings {
    var timeout: Int
        get() = AppContextHolder.prefs?.getInt(KEY_TIMEOUT, 10) ?: 10
        set(value) {
            AppContextHolder.prefs?.edit()?.putInt(KEY_TIMEOUT, value)?.apply()
        }

    companion object {
        const val KEY_TIMEOUT = "key_msg_timeout"

        /**
         * Flat pairs: an even index holds a button id, the next index its seconds; a timeout not
         * in the table leaves every button cleared.
         */
        private val SECONDS = intArrayOf(R.id.msg_time_10, 10, R.id.msg_time_20, 20, R.id.msg_time_30, 30,
            R.id.msg_time_40, 40, R.id.msg_time_50, 50, R.id.msg_time_60, 60, R.id.msg_time_70, 70, R.id.msg_time_80, 80)
        /**
         * Example: selectMinutes(root, 60) selects msg_time_1m and clears the other seven.
         */
        private val MINUTES = intArrayOf(R.id.msg_time_15, 15, R.id.msg_time_30s, 30, R.id.msg_time_1m, 60,
            R.id.msg_time_300, 300, R.id.msg_time_600, 600, R.id.msg_time_900, 900, R.id.msg_time_1200, 1200,
            R.id.msg_time_1800, 1800)

        /** Selects the seconds button of timeout and clears the others. */
        @JvmStatic
        fun selectSeconds(root: View, timeout: Int) = select(root, SECONDS, timeout)

        /** Selects the minutes button of timeout and clears the others. */
        @JvmStatic
        fun selectMinutes(root: View, timeout: Int) = select(root, MINUTES, timeout)

        private fun select(root: View, pairs: IntArray, timeout: Int) {
            // step 2 visits only the ids; a button not found under root is skipped by ?.
            for (i in pairs.indices step 2) {
                root.findViewById<View>(pairs[i])?.isSelected = pairs[i + 1] == timeout
            }
        }
    }
}
