// Stand-in for the billing helper that the application creates: it answers through the billing
// stand-in, so nothing is purchased.
package impl

import billing.PurchaseManager

class BillingHelperImpl : BillingHelper {
    override fun isPurchased(): Boolean = PurchaseManager.isPurchased()
}
