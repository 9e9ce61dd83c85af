// Stand-in for Google Play Billing (the Play Store's billing service; not served): a purchase (this stand-in never makes one).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String orderId;
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean autoRenewing;
    private final String developerPayload;
    private final String signature;

    /**
     * Private here, unlike Play Billing, whose Purchase has a public constructor that reads the
     * purchase JSON and signature, so nothing outside this class can make one; PurchaseState also
     * lacks the library's PENDING.
     */
    private Purchase(String orderId, List<String> products, String purchaseToken, int purchaseState, boolean autoRenewing,
            String developerPayload, String signature) {
        this.orderId = orderId;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
        this.developerPayload = developerPayload;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getSku() {
        return products.isEmpty() ? null : products.get(0);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSignature() {
        return signature;
    }
}
