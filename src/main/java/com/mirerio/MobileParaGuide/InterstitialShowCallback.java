package com.mirerio.MobileParaGuide;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the stored interstitial through the load callback's Billing once the ad closes or can't
 * be shown.
 */
public final class InterstitialShowCallback extends FullScreenContentCallback {

    final InterstitialLoadCallback loadCallback;
    public InterstitialShowCallback(InterstitialLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d(">>>", "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        Log.d(">>>", "Ad dismissed fullscreen content.");
        loadCallback.billing.mInterstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e(">>>", "Ad failed to show fullscreen content.");
        loadCallback.billing.mInterstitialAd = null;
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d(">>>", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d(">>>", "Ad showed fullscreen content.");
    }

}
