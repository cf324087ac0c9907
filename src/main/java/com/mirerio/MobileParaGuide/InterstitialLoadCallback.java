/*
 * Receives the result of loading an interstitial ad for Billing, which is also the activity the ad
 * is shown over. A loaded ad is stored in billing.mInterstitialAd and given an
 * InterstitialShowCallback, which clears that field when the ad closes or fails to show. The ad is
 * then shown at once. A failed load clears the field and falls back to Billing's custom
 * interstitial.
 */
package com.mirerio.MobileParaGuide;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final Billing billing;

    public InterstitialLoadCallback(Billing activity) {
        billing = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        // Handle the error.
        Log.d(">>>", loadAdError.toString());
        billing.mInterstitialAd = null;
        billing.initCustomInterstitial();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The mInterstitialAd reference will be null until an ad is loaded.
        billing.mInterstitialAd = interstitialAd;
        Log.i(">>>", "onAdLoaded");

        // Register the full screen content callback on the loaded ad
        InterstitialShowCallback showCallback = new InterstitialShowCallback(this);
        // The content callback is attached before show() so that dismissal and show failures are
        // delivered to it.
        billing.mInterstitialAd.setFullScreenContentCallback(showCallback);
        if (billing.mInterstitialAd != null) {
            billing.mInterstitialAd.show(billing);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
