// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (Google Play Billing): a plain stand-in.
package com.android.billingclient.api;

/**
 * build() never checks the token and returns one shared object, unlike Play Billing, which rejects
 * a missing token.
 */
public final class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
