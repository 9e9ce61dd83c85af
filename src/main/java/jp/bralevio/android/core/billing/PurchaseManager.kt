/*
 * Wraps a Play Billing client: it connects the client, looks up product details before launching a
 * purchase, reports purchased items through onPurchased, and acknowledges or consumes purchases on
 * request. The client built at construction sends every purchase update to handlePurchases, which
 * passes on only items in the purchased state. Call startConnection first, because
 * launchPurchaseFlow logs an error and returns while the client is not ready. A failed setup or a
 * lost service ends the connection, and nothing here retries it. Each billing result is logged as
 * JSON when the logger level is 2 or more.
 */
package jp.bralevio.android.core.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import app.logging.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import jp.bralevio.android.core.utils.toJson

class PurchaseManager(
    context: Context,
    private val onPurchased: (Purchase) -> Unit = {}
) {
    // Pending purchases are enabled, so updates can carry items in the PENDING state. The listener
    // gets the results of flows started by launchPurchaseFlow.
    val billingClient: BillingClient = BillingClient.newBuilder(context).apply {
        enablePendingPurchases()
        setListener { billingResult, purchases ->
            handlePurchases(billingResult, purchases)
        }
    }.build()

    private fun isResultOk(billingResult: BillingResult) =
        billingResult.responseCode == BillingClient.BillingResponseCode.OK

    private fun handlePurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.format("BillingResult: ${billingResult.toJson()}\nPurchases: ${purchases?.toJson()}"))
        // A non-OK code, such as a cancelled flow, or a null list drops the update without any
        // callback. From a list holding one PURCHASED and one PENDING item, only the first reaches
        // onPurchased.
        if (isResultOk(billingResult) && purchases != null) {
            purchases.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }.forEach {
                onPurchased(it)
            }
        }
    }

    // Sends the purchase's token and developer payload. The result is only logged, so the caller
    // never learns whether the acknowledgement succeeded.
    fun acknowledgePurchase(purchase: Purchase) =
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().apply {
                setPurchaseToken(purchase.purchaseToken)
                setDeveloperPayload(purchase.developerPayload)
            }.build()
        ) {
            if (Logger.level() >= 2) Log.d(Logger.tag(this@PurchaseManager), Logger.format("BillingResult: ${it.toJson()}"))
        }

    // Queries the client's subscription purchases synchronously and does not check isReady first.
    // Returns true only if an entry's sku equals the argument exactly and it is still
    // auto-renewing, so a cancelled subscription counts as inactive.
    fun hasActiveSubscription(sku: String): Boolean {
        val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.format("PurchasesResult: ${purchaseResult.toJson()}"))
        return purchaseResult.purchasesList
            .any {
                it.sku == sku && it.isAutoRenewing
            }
    }

    // Consumes by token so the same product can be bought again. As with acknowledgement, the
    // outcome goes only to the log.
    fun consumePurchase(purchase: Purchase) =
        billingClient.consumeAsync(
            ConsumeParams.newBuilder().apply {
                setPurchaseToken(purchase.purchaseToken)
                setDeveloperPayload(purchase.developerPayload)
            }.build()
        ) { billingResult, purchaseToken ->
            if (Logger.level() >= 2) Log.d(Logger.tag(this@PurchaseManager), Logger.format("BillingResult: ${billingResult.toJson()}\nPurchaseToken: ${purchaseToken?.toJson()}"))
        }

    fun endConnection() {
        // This guard makes the call a no-op when setup never finished or the connection has
        // already ended.
        if (!isReady())
            return
        billingClient.endConnection()
    }

    // Runs asynchronously. The callback gets the OK check and whatever list the billing library
    // returned.
    fun querySkuDetails(skus: List<String>, skuType: String, onGetSkuDetailsList: (isOk: Boolean, skuDetailsList: List<SkuDetails>) -> Unit) =
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder().apply {
                setSkusList(skus)
                setType(skuType)
            }.build()
        ) { billingResult, skuDetailsList ->
            if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.format("BillingResult: ${billingResult.toJson()}\nSkuDetailsList: ${skuDetailsList.toJson()}"))
            onGetSkuDetailsList(isResultOk(billingResult), skuDetailsList)
        }

    fun isReady() = billingClient.isReady

    /** The products of the subscriptions that the store holds for this account. */
    fun queryPurchasedProducts(onResult: (List<String>) -> Unit) =
        onResult(billingClient.queryPurchases(BillingClient.SkuType.SUBS).purchasesList.flatMap { it.products })

    fun launchBillingFlow(activity: Activity, productId: String, productType: String) =
        launchPurchaseFlow(activity, productId, productType)

    // Checks readiness, fetches details for the single sku, then launches the flow with the first
    // detail. A failed or empty lookup ends here without an error log, and the purchase outcome
    // arrives later at the listener set on the client.
    fun launchPurchaseFlow(activity: Activity, sku: String, skuType: String) {
        if (!isReady()) {
            if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("BillingClient is not ready"))
            return
        }

        querySkuDetails(listOf(sku), skuType) { isOk, detailsList ->
            if (isOk && detailsList.isNotEmpty()) {
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().apply {
                    setSkuDetails(detailsList.first())
                }.build())
            }
        }
    }

    // onSetupFinished runs only on an OK setup. On a failed setup or a disconnect, the connection
    // is ended, so isReady becomes false until startConnection is called again.
    fun startConnection(onSetupFinished: () -> Unit = {}) =
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.format("onBillingSetupFinished, BillingResult: ${billingResult.toJson()}"))
                if (isResultOk(billingResult)) {
                    onSetupFinished()
                } else {
                    endConnection()
                }
            }

            override fun onBillingServiceDisconnected() {
                if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.format("onBillingServiceDisconnected"))
                endConnection()
            }
        })
}
