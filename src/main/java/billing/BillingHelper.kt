package billing

/** The older VIP screen's name of the app's store connection. */
typealias BillingHelper = jp.bralevio.android.core.billing.PurchaseManager
