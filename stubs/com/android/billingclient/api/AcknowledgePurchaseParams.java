// Stand-in for Google Play Billing (the Play Store's billing service; not served): the purchase a call is about.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private final String purchaseToken;
    private final String developerPayload;

    private AcknowledgePurchaseParams(Builder builder) {
        purchaseToken = builder.purchaseToken;
        developerPayload = builder.developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static final class Builder {
        private String purchaseToken;
        private String developerPayload;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            return new AcknowledgePurchaseParams(this);
        }
    }
}
