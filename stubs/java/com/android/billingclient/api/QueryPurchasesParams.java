// Stand-in for com.android.billingclient:billing QueryPurchasesParams (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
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
