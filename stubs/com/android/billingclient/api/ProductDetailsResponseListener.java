/*
 * Stand-in for Play Billing Library's ProductDetailsResponseListener
 * (com.android.billingclient:billing): there is no Play Store here; the stand-in BillingClient
 * answers product queries from its catalogue file through it.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
