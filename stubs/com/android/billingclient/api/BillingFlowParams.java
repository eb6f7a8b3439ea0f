// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing): a plain stand-in.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build() accepts an empty or unset list, unlike Play Billing, which rejects it; launchBillingFlow
 * here then ends as USER_CANCELED.
 */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParams = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParams.clear();
            params.productDetailsParams.addAll(list);
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                params.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}
