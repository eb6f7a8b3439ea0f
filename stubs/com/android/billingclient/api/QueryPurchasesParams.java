// Stand-in for com.android.billingclient.api.QueryPurchasesParams (Google Play Billing): a plain stand-in.
package com.android.billingclient.api;

/**
 * An unset type passes build() here, and queryPurchasesAsync then returns no purchases, whereas
 * Play Billing rejects it.
 */
public final class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return params;
        }
    }
}
