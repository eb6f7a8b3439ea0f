// Stand-in for com.android.billingclient.api.BillingResult (Google Play Billing): a plain stand-in.
package com.android.billingclient.api;

/**
 * The code stays 0, which is OK, unless it is set, and build() returns the builder's one object,
 * so reusing a builder changes results already built.
 */
public final class BillingResult {
    private int responseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
