/*
 * Stand-in for Play Billing Library's PurchasesUpdatedListener (com.android.billingclient:billing):
 * there is no Play Store here; the stand-in BillingClient ends every launched purchase through it
 * unpaid (USER_CANCELED, no purchases).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
