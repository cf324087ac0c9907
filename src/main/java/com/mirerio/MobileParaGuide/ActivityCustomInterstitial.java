package com.mirerio.MobileParaGuide;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's own full-screen interstitial, shown when no AdMob interstitial can be shown. It offers
 * the no-ads purchase (a Billing activity, so purchaseNoAds works here) and can be closed.
 */
public class ActivityCustomInterstitial extends Billing {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_interstitial);

        // Same message as the no-ads banner; empty price until updateNoAdsPriceAsync has stored one.
        TextView text = findViewById(R.id.custom_interstitial_text);
        String priceNoAds = settings.getString("NoAdsPrice", "");
        text.setText(String.format(getString(R.string.noads_purchase_1), priceNoAds));

        findViewById(R.id.close).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.buy).setOnClickListener(new PurchaseNoAdsClickListener(this));
    }
}
