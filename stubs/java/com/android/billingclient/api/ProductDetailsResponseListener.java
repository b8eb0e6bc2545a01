// Stand-in for com.android.billingclient:billing ProductDetailsResponseListener (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
