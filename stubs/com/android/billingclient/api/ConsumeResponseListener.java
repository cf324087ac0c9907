/*
 * Stand-in for Play Billing Library's ConsumeResponseListener (com.android.billingclient:billing):
 * there is no Play Store here; the stand-in BillingClient answers consume requests through it.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
