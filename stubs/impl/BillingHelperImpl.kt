// Stand-in for the billing helper that the application creates; the purchase state is the billing
// stand-in's (PurchaseManager), where nothing is purchased.
package impl

class BillingHelperImpl : BillingHelper
