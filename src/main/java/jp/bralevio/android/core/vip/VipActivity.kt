/*
 * Shows the VIP membership screen, with price and rules text, a two-column grid of feature cards,
 * legal links and a purchase button. A lazily created PurchaseManager, with onPurchased as its
 * callback, is connected in onCreate and disconnected in onDestroy, and purchase() starts the
 * subscription flow through it. Each VIP purchase is verified through VipSubscriptionManager on an
 * IO thread, the result is handled on the main thread, and the purchase is then acknowledged. The
 * purchase button's visibility is recomputed from the current user's vip flag.
 */
package jp.bralevio.android.core.vip

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R.drawable as D
import jp.bralevio.android.core.R.id as V
import jp.bralevio.android.core.R.layout as L
import jp.bralevio.android.core.R.string as S
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.billing.PurchaseManager
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.user.VipSubscriptionManager
import jp.bralevio.android.utils.text.applySpans
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onSafeClick
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.inject

class VipActivity : BaseActivity() {

    private val paymentInteractor by inject<VipSubscriptionManager>()
    private val userInteractor by inject<UserRepository>()

    /**
     * Product id of the VIP subscription: onPurchased ignores any other sku, and purchase()
     * launches the flow for this one.
     */
    private val sku = core.iapProductIdVip
    /**
     * Built on first use with this activity and onPurchased as the purchase callback.
     */
    private val billingManager by unsafeLazy { PurchaseManager(this, this::onPurchased) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(L.core_activity_vip)
        setTitle(S.common_vip_membership)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // UI
        findViewById<TextView>(V.textDetailPrice)
            .text = getString(S.core_vip_detail_price, core.vipPriceJpYen)

        findViewById<TextView>(V.textDetailRule)
            .text = getString(S.core_vip_detail_rule).applySpans(listOf(UnderlineSpan(), StyleSpan(Typeface.BOLD)))

        setupFeatureList()

        findViewById<TextView>(V.purchaseButton).onSafeClick(::purchase)
        findViewById<TextView>(V.textVipCancel).onClick(appSettings::goVipCancel)
        findViewById<TextView>(V.textTerms).onClick(appSettings::goTermsOfUse)
        findViewById<TextView>(V.textPrivacy).onClick(appSettings::goPrivacyPolicy)
        findViewById<TextView>(V.textTransactionAct).onClick(appSettings::goTransactionAct)

        // The connection is started only after the click handlers are set, so an early tap can
        // find the manager not ready and show the setup-failure message.
        billingManager.startConnection()
    }

    override fun onDestroy() {
        super.onDestroy()

        billingManager.endConnection()
    }

    override fun onResume() {
        super.onResume()

        // Rechecked on every resume so the button follows VIP status changes made while the screen
        // was hidden.
        updatePurchaseButton()
    }

    // region Billing

    private fun onPurchased(purchase: Purchase) {
        // should be only subscription
        if (purchase.sku != sku) return

        showMessage(getString(S.common_loading))
        addDisposable(
            paymentInteractor.subscribeVip(
                purchase.purchaseToken,
                purchase.sku,
                purchase.signature,
                purchase.orderId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // This runs after both success and error, so the purchase is acknowledged even
                    // when server verification fails.
                    hideProgress()
                    billingManager.acknowledgePurchase(purchase)
                }
                .subscribe(
                    {
                        // On success, the button visibility is re-evaluated from currentUser and
                        // the subscription is logged.
                        errorHandler.showMessageResource(S.core_payment_success_dialog_message)
                        updatePurchaseButton()
                        analytics.dispatchEvent(AnalyticsEvent.subscriptionSuccess(sku))
                    },
                    {
                        // The error text is wrapped in parentheses and appended to the failure
                        // message, so a "timeout" error shows the verify-fail text followed by
                        // "(timeout)".
                        showVerifyError("(${it.message})")
                        analytics.dispatchEvent(AnalyticsEvent.subscriptionFailed(sku))
                        analytics.dispatchError(it)
                    }
                )
        )
    }

    private fun purchase() {
        // Three outcomes: a manager that is not ready shows the setup failure, an active
        // subscription to this sku shows the overlap message, and otherwise the purchase flow is
        // launched.
        if (billingManager.isReady()) {
            if (!billingManager.hasActiveSubscription(sku)) {
                billingManager.launchPurchaseFlow(this, sku, BillingClient.SkuType.SUBS)
            } else {
                errorHandler.showMessageResource(S.core_payment_overlap_dialog_message)
            }
        } else {
            errorHandler.showMessageResource(S.core_payment_setup_fail)
        }
    }

    // endregion

    // region Features

    private fun getFeatures() = listOf(
        VipFeature(D.core_img_vip_feature_remove_ads, S.core_vip_feature_remove_ads),
        VipFeature(D.core_img_vip_feature_remove_footprint, S.core_vip_feature_remove_footprint),
        VipFeature(D.core_img_vip_feature_search_details, S.core_vip_feature_search_details),
        VipFeature(D.core_img_vip_feature_badge, S.core_vip_feature_badge)
    )

    private fun setupFeatureList() {
        findViewById<RecyclerView>(V.recyclerFeatures).apply {
            // Two columns lay the four features out as a 2x2 grid.
            layoutManager = GridLayoutManager(context, 2)
            setHasFixedSize(true)
            // The factory lambda supplies FeatureViewHolder bindings, and the adapter receives the
            // fixed list from getFeatures.
            adapter = BindingAdapter({ FeatureViewHolder() }).apply {
                items = getFeatures()
            }
        }
    }

    // endregion

    private fun showVerifyError(message: String) {
        errorHandler.showMessage(getString(S.core_payment_verify_fail) + message)
    }

    /**
     * A null currentUser or a vip flag that is not true both leave the button visible.
     */
    private fun updatePurchaseButton() {
        findViewById<TextView>(V.purchaseButton).visibility =
            if (userInteractor.currentUser?.vip == true) View.GONE else View.VISIBLE
    }
}
