/*
 * Handles the result of connecting the Play Billing client held by Billing. On success it fetches
 * any missing cached prices for the subscription and the ad-removal product. It then runs two
 * independent purchase queries, one for in-app products and one for subscriptions. Their callbacks
 * pass through the static dispatch methods into Billing.initProducts and
 * Billing.initSubscriptions. Any other setup result only shows a short toast.
 */
package com.mirerio.MobileParaGuide;

import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;
import java.util.Objects;

final public class BillingSetupListener implements BillingClientStateListener {

    final Billing billing;
    public BillingSetupListener(Billing paramBilling) {

        billing = paramBilling;
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        // Codes follow BillingClient.BillingResponseCode: 0 is OK, 1 is USER_CANCELED and 7 is
        // ITEM_ALREADY_OWNED; any other code shows the debug message.
        if (responseCode == 0) {
            // A price is requested only while the item is not owned and the settings hold no
            // stored price, since the lookup returns its empty default when the key is absent.
            if (this.billing.hasAboExtWeather == false &&
                    Objects.equals(this.billing.settings.getString("7DaysPrice", ""), ""))
                this.billing.update7DaysPriceAsync();
            if (this.billing.hasProductNoAds == false &&
                    Objects.equals(this.billing.settings.getString("NoAdsPrice", ""), ""))
                this.billing.updateNoAdsPriceAsync();
            // Query the owned in-app products and subscriptions
            QueryPurchasesParams.Builder inappParams = QueryPurchasesParams.newBuilder();
            inappParams.setProductType("inapp");
            // The two queries are issued back to back without waiting, so nothing here fixes which
            // callback reaches Billing first.
            this.billing.billingClient.queryPurchasesAsync(
                    inappParams.build(),
                    (result, purchases) -> dispatchInitProducts(this, result, purchases));
            QueryPurchasesParams.Builder subsParams = QueryPurchasesParams.newBuilder();
            subsParams.setProductType("subs");
            this.billing.billingClient.queryPurchasesAsync(
                    subsParams.build(),
                    (result, purchases) -> dispatchInitSubscriptions(this, result, purchases));
        }
        else if (responseCode == 7) {
            Toast.makeText(this.billing.getApplicationContext(), "You already own this item.", Toast.LENGTH_SHORT).show();
        }
        else if (responseCode == 1) {
            Toast.makeText(this.billing.getApplicationContext(), "Purchase canceled.", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this.billing.getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Static entry used by the query lambda; it only forwards to the private instance method of
     * the given listener.
     */
    public static void dispatchInitProducts(BillingSetupListener listener, BillingResult billingResult, List list) {
        listener.runInitProducts(billingResult, list);
    }
    private void runInitProducts(BillingResult billingResult, List list) {
        this.billing.initProducts(billingResult, list);
    }

    public static void dispatchInitSubscriptions(BillingSetupListener listener, BillingResult billingResult, List list) {
        listener.runInitSubscriptions(billingResult, list);
    }
    private void runInitSubscriptions(BillingResult billingResult, List list) {
        billing.initSubscriptions(billingResult, list);
    }
}
