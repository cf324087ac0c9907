/*
 * Stand-in for Play Billing Library's AcknowledgePurchaseResponseListener
 * (com.android.billingclient:billing): there is no Play Store here; the stand-in BillingClient
 * answers acknowledgements through it.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
