/*
 * Sells one subscription product and lists its features. onCreate inflates the layout, binds the
 * price, rule text and links, fills a two-column feature grid and connects the billing helper,
 * which onDestroy disconnects. Tapping purchase checks the connection, then either reports an
 * existing purchase or starts the billing flow. The helper passes completed purchases to
 * onPurchased, which validates them through the payment interactor, acknowledges them, shows the
 * outcome and logs analytics. The purchase button is hidden whenever the stored user is VIP; this
 * is checked on every resume and after a successful validation.
 */
package jp.bralevio.android.core.vip

import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import billing.BillingHelper
import com.android.billingclient.api.Purchase
import format.formatPrice
import format.parseIntent
import interactor.PaymentInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.UserResponse
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.databinding.CoreActivityVipBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.bindClick
import jp.bralevio.common.view.bindTextClick
import org.koin.android.ext.android.get
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OldVipActivity : BaseActivity() {

    private val paymentInteractor: PaymentInteractor by lazy { get() }
    private val userInteractor: UserInteractor by lazy { get() }

    /**
     * Created on first use in onCreate; every purchase the helper reports is routed to
     * onPurchased.
     */
    private val billingHelper: BillingHelper by lazy(LazyThreadSafetyMode.NONE) { BillingHelper(this) { onPurchased(it) } }
    /**
     * Read when the activity object is built. This same id is checked, queried, bought and
     * validated throughout the class.
     */
    private val iapProductId = appConfig.corePaymentConfig.iapProductId

    private val binding by lazy(LazyThreadSafetyMode.NONE) { CoreActivityVipBinding.inflate(layoutInflater) }

    private fun getFeatures(): List<FeatureItem> = listOf(
        FeatureItem(R.drawable.ic_vip_1, R.string.vip_feature_1),
        FeatureItem(R.drawable.ic_vip_2, R.string.vip_feature_2),
        FeatureItem(R.drawable.ic_vip_3, R.string.vip_feature_3),
        FeatureItem(R.drawable.ic_vip_4, R.string.vip_feature_4)
    )

    private fun init() {
        binding.textDetailPrice.text = getString(
            R.string.vip_price,
            appConfig.corePaymentConfig.iapPrice.formatPrice()
        )

        // The rule string goes to parseIntent with '|' as the separator and an underline and a
        // bold span; the returned text is shown as the rule.
        with(getString(R.string.vip_money_rule).parseIntent(listOf(UnderlineSpan(), StyleSpan(Typeface.BOLD)), '|')) {
            binding.textDetailRule.text = this
        }

        binding.purchaseButton.bindClick { purchase() }

        binding.textVipCancel.bindTextClick(navigator::goVipCancel)

        binding.textTerms.bindTextClick(navigator::goTermsOfUse)

        binding.textPrivacy.bindTextClick(navigator::goPrivacyPolicy)

        binding.textTransactionAct.bindTextClick(navigator::goTransactionAct)
    }

    private fun initRecyclerView() {
        with(binding.recyclerFeatures) {
            // Two columns, so the four features fill two rows.
            layoutManager = GridLayoutManager(context, 2)
            setHasFixedSize(true)

            adapter = BindingAdapter({ FeatureHolder() }).apply {
                submitList(getFeatures())
            }
        }
    }

    private fun onPurchased(purchase: Purchase) {
        // Purchases that don't contain this product are ignored before any dialog appears.
        if (iapProductId !in purchase.products) return
        showProgressDialog(getString(R.string.pref_dlg_vip_checking))

        // Validation receives the token, product id, signature and order id, using an empty string
        // when orderId is null.
        val validation = paymentInteractor
            .validate(
                purchase.purchaseToken,
                iapProductId,
                purchase.signature,
                purchase.orderId.orEmpty()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // On success: shows thanks, rechecks the button so a now-VIP user loses it, and logs a
        // succeeded event. On failure: shows the error with the exception message, logs
        // subscription_failed with the product id and records the exception.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<UserResponse>(
            { _ ->
                dialog.showAlert(R.string.vip_purchase_thank_you)
                showVipStatus()
                analytics.set(AnalyticsEvent.subscriptionSucceeded(iapProductId, false))
            },
            { e ->
                showPaymentError("(${e.message})")
                val params = AnalyticsParams()
                params.productId = iapProductId
                analytics.set(AnalyticsEvent("subscription_failed", params.toMap()))
                analytics.recordException(e)
            }
        )
        // The block given here hides the progress dialog and acknowledges the purchase through
        // billingHelper; the observer is then subscribed with b.
        io.reactivex.internal.operators.single.SingleDoFinally(validation) {
            hideProgressDialog()
            billingHelper.acknowledgePurchase(purchase)
        }.subscribe(observer)
        // Registers the observer with BaseActivity through addDisposable.
        addDisposable(observer)
    }

    private fun purchase() {
        // The connection started in onCreate may not be ready yet; in that case only an alert is
        // shown.
        if (billingHelper.billingClient.isReady().not()) {
            dialog.showAlert(R.string.vip_billing_connection)
            return
        }
        // A product the user already owns gets the restored message instead of a second billing
        // flow. Otherwise the flow is launched with the subscription type.
        billingHelper.queryPurchasedProducts { productList ->
            if (iapProductId in productList) {
                dialog.showAlert(R.string.vip_purchase_restored_message)
            } else {
                billingHelper.launchBillingFlow(this, iapProductId, "subs")
            }
        }
    }

    private fun showPaymentError(errorMessage: String) {
        // The suffix comes from onPurchased. For example, an exception message "timeout" gives the
        // error text followed by "(timeout)".
        dialog.showAlert(message = getString(R.string.vip_purchase_error) + errorMessage)
    }

    private fun showVipStatus() {
        // Hidden only when the stored user has vip equal to true; a null user or false keeps the
        // button visible.
        binding.purchaseButton.visibility =
            if (userInteractor.userRepository.getUser()?.vip == true) View.GONE else View.VISIBLE
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setTitle(R.string.vip_title)

        // supportActionBar can be null, so the up button is enabled only when an action bar
        // exists.
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
        }

        init()
        initRecyclerView()

        // Paired with endConnection in onDestroy.
        billingHelper.startConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        billingHelper.endConnection()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the button each time the screen comes back to the front, so status changes
        // made elsewhere show up.
        showVipStatus()
    }
}
