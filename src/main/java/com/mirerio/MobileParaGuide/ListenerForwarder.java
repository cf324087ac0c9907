/*
 * Routes a purchases query result to a static dispatcher on BillingSetupListener, chosen by an int
 * kind fixed at construction. Kind 0 goes to product initialization, and any other value, with no
 * range check, goes to subscription initialization. The result and the purchase list pass through
 * unchanged.
 */
package com.mirerio.MobileParaGuide;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class ListenerForwarder implements PurchasesResponseListener {

    public final int kind;
    public final BillingSetupListener owner;

    public ListenerForwarder(BillingSetupListener billingSetupListener, int i) {
        this.kind = i;
        this.owner = billingSetupListener;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
        // Kind 0 means products here, the reverse of BillingCallbacks.onAcknowledgePurchaseResponse,
        // where 0 means subscriptions.
        switch (this.kind) {
            case 0:
                BillingSetupListener.dispatchInitProducts(this.owner, result, list);
                return;
            default:
                BillingSetupListener.dispatchInitSubscriptions(this.owner, result, list);
                return;
        }
    }
}
