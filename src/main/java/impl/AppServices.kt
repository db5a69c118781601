package impl

/** The clock service that the application creates (createTimeSource). */
interface TimeSource

/** The billing service that the application creates (createBillingHelper). */
interface BillingHelper

class TimeSourceImpl : TimeSource
