/*
 * Adapts billing-library callbacks to static forwarders on Billing, and an int kind set at
 * construction picks which forwarder runs. One object serves two listener interfaces, and kind
 * means different things in each: acknowledgements split only on 0, and product-detail responses
 * split on 1, 2 and 5. Each callback passes its result and list on unchanged.
 */
package com.mirerio.MobileParaGuide;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class BillingCallbacks implements AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {

    /**
     * Fixed routing selector with no range check; a value no case names falls through to each
     * switch's default.
     */
    public final int kind;
    public final Billing billing;

    public BillingCallbacks(Billing billing, int i) {
        this.kind = i;
        this.billing = billing;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        // In onAcknowledgePurchaseResponse(), kind 0 goes to subscriptions and every other kind goes to products.
        switch (this.kind) {
            case 0:
                Billing.forwardInitSubscriptions(this.billing, result);
                return;
            default:
                Billing.forwardInitProducts(this.billing, result);
                return;
        }
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        switch (this.kind) {
            case 1:
                Billing.forwardPurchaseExtWeatherAbo(this.billing, result, list);
                return;
            case 2:
                Billing.forwardUpdateNoAdsPrice(this.billing, result, list);
                return;
            case 5:
                Billing.forwardPurchaseNoAds(this.billing, result, list);
                return;
            // In onProductDetailsResponse(), any kind other than 1, 2 or 5, including 0, updates the 7-day price.
            default:
                Billing.forwardUpdate7DaysPrice(this.billing, result, list);
                return;
        }
    }
}
