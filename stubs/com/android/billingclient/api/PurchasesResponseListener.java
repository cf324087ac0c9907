/*
 * Stand-in for Play Billing Library's PurchasesResponseListener (com.android.billingclient:billing):
 * there is no Play Store here; the stand-in BillingClient answers purchase queries through it.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
