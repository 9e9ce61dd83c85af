// Stand-in for Google Play Billing (the Play Store's billing service; not served). It answers unpaid:
// setup succeeds, but there are no purchases and no products, and a purchase flow ends as cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private BillingResult connectionResult(int codeWhenReady) {
        return new BillingResult(ready ? codeWhenReady : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Nothing was ever bought. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(connectionResult(BillingResponseCode.OK), Collections.emptyList());
    }

    /** No product is offered. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        final BillingResult result = connectionResult(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onSkuDetailsResponse(result, Collections.emptyList()));
    }

    /** The flow ends at once as cancelled by the user, so nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = connectionResult(BillingResponseCode.USER_CANCELED);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }

    /** No purchase is owned, so none can be acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        final BillingResult result = connectionResult(BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** No purchase is owned, so none can be consumed. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        final BillingResult result = connectionResult(BillingResponseCode.ITEM_NOT_OWNED);
        final String token = params.getPurchaseToken();
        mainHandler.post(() -> listener.onConsumeResponse(result, token));
    }
}
