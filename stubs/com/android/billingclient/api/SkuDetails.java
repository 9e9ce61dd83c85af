// Stand-in for Google Play Billing (the Play Store's billing service; not served): a product's details (this stand-in offers none).
package com.android.billingclient.api;

public class SkuDetails {
    private SkuDetails() {
    }
}
