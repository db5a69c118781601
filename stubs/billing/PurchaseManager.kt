// Stand-in for the billing service: nothing is purchased. Only a test's own call may set it.
package billing

object PurchaseManager {
    private var purchased = false

    @JvmStatic
    fun isPurchased(): Boolean = purchased

    /** For tests only. */
    @JvmStatic
    fun setPurchasedForTest(value: Boolean) {
        purchased = value
    }
}
