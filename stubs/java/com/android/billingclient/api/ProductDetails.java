// Stand-in for com.android.billingclient:billing ProductDetails (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
