/*
 * Date helpers that use the default time zone and locale. startOfMonth clears a Calendar down to
 * the first midnight of the month, and both format methods build their own SimpleDateFormat.
 */
package util

import com.caldazo.avengers.MarvelApp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {
    /**
     * Midnight of the first day of [date]'s month.
     */
    @JvmStatic
    fun startOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // For example, 15 March 14:30:05.250 becomes 1 March 00:00:00.000 in the default time
        // zone.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * The date written with a SimpleDateFormat pattern, such as "HH:mm".
     */
    @JvmStatic
    fun format(date: Date, pattern: String): String {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /**
     * The date written with the pattern held by a string resource, so each language has its own.
     */
    @JvmStatic
    fun formatWithResource(date: Date, patternRes: Int): String {
        return format(date, MarvelApp.instance.getString(patternRes))
    }
}
