/*
 * Click handler on the interstitial screen that forwards to the activity's purchaseNoAds method
 * and keeps no state besides the activity reference.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;

public final class PurchaseNoAdsClickListener implements View.OnClickListener {
    final ActivityCustomInterstitial activity;

    public PurchaseNoAdsClickListener(ActivityCustomInterstitial activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.purchaseNoAds();
    }
}
