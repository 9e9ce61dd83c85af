/*
 * Hosts the temporary ban screen. It shows TemporaryBanDialog on every resume, dismisses it on
 * every pause and ignores the back button. A call to BanTimer.updateBanEndTime triggers
 * startBillingFlow, which connects a PurchaseManager only while a ban with a finite end is active.
 * pay then launches an in-app purchase. A purchase with a matching SKU is sent to removePenalty,
 * consumed on completion, and on success the local ban is cleared. Each completed rewarded ad
 * calls reduceKentaPenalty, then shortens the local ban by ten minutes and shows the dialog again.
 */
package jp.bralevio.android.core.ban

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.logging.logDebug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.billing.PurchaseManager
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.user.VipSubscriptionManager
import jp.bralevio.android.core.utils.ProgressTransformer
import jp.bralevio.android.utils.view.lazyFast
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class TemporaryBannedActivity : BaseActivity() {
    private val adsManager: AdsManager by inject()

    private val banTimer: BanTimer by inject()

    private val userInteractor: UserRepository by inject()

    private val paymentInteractor: VipSubscriptionManager by inject()

    /**
     * Built on first access, at the latest in onResume. The third argument is resolved from Koin
     * as the dialog's ActionSheetStyle.
     */
    private val banDialog by lazyFast {
        TemporaryBanDialog(this, appSettings,
            get(), banTimer, adsManager,
            this::pay, core)
    }

    private var billingFlow: PurchaseManager? = null

    init {
        // Billing is set up only in reaction to an updated ban end time, not when the activity is
        // created.
        banTimer.onBanChanged = {
            startBillingFlow()
        }
    }

    private fun startBillingFlow() {
        // Returns early when the ban has expired or has no end set, so a ban left at
        // Long.MAX_VALUE never starts billing.
        if (!banTimer.isBanActive || !banTimer.isBanTimeSet) return
        billingFlow = PurchaseManager(this, this::handlePurchase).also {
            it.startConnection()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        val skuId = purchase.sku
        // Purchases whose SKU fails hasAppPrefix are ignored and never consumed.
        if (!paymentInteractor.hasAppPrefix(skuId)) return
        // Work runs on the io scheduler and results arrive on the main thread. The purchase is
        // consumed through doOnComplete, only when the request completes.
        val request = paymentInteractor.removePenalty(purchase.purchaseToken, purchase.sku)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressTransformer<Any>(this))
            .doOnComplete { billingFlow?.consumePurchase(purchase) }
            .subscribe({
                analytics.dispatchEvent(AnalyticsEvent.purchaseConsumableSuccess(purchase.sku))
                banTimer.clearBan()
            }, {
                analytics.dispatchEvent(
                    AnalyticsEvent
                        .purchaseConsumableFailed(purchase.sku)
                )
                // The shown error adds the throwable's message in parentheses after the
                // verify-failure text.
                errorHandler.showMessage(getString(StringResources.core_payment_verify_fail) + "(${it.message})")
            })
        addDisposable(request)
    }

    private fun handleRewardCompleted() {
        logDebug("Reward video completed")
        // Does nothing when there is no current user.
        userInteractor.currentUser?.also { user ->
            val request = userInteractor.reduceKentaPenalty(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    banTimer.reduceBanTime()
                    // The dialog is shown again only when the activity is resumed, so a reward
                    // that finishes in the background does not pop it up.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                        banDialog.show()
                }, {
                    showError(it)
                })
            addDisposable(request)
        }
    }

    private fun pay() {
        // Relies on startBillingFlow having created billingFlow. When the billing client is not
        // ready, a setup-failure message is shown instead.
        if (billingFlow!!.isReady()) {
            billingFlow?.launchPurchaseFlow(this, paymentInteractor.currentSkuId, BillingClient.SkuType.INAPP)
        } else {
            errorHandler.showMessageResource(StringResources.core_payment_setup_fail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_container)
        lifecycle.addObserver(BanLifecycleObserver(get(), get()))
        // Reward events are observed on the main thread for the activity's lifetime through
        // addDisposable.
        val rewardRequest = adsManager.rewardEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleRewardCompleted() }
        addDisposable(rewardRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection only if one was started.
        billingFlow?.endConnection()
    }

    override fun onPause() {
        super.onPause()
        banDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        banDialog.show()
    }

    /**
     * Swallowing back presses keeps the user on the ban screen, which stays until the dialog's
     * countdown finishes it.
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Do nothing
    }
}
