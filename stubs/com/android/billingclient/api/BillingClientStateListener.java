/*
 * Stand-in for Play Billing Library's BillingClientStateListener (com.android.billingclient:billing):
 * there is no Play Store here; the stand-in BillingClient reports its connection through it.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
