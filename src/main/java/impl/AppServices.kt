package impl

/** The clock the application hands to its parts. */
interface TimeSource {
    fun currentTimeMillis(): Long
}

/** Whether the user has bought the app's paid features. */
interface BillingHelper {
    fun isPurchased(): Boolean
}

class TimeSourceImpl : TimeSource {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
