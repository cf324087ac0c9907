/*
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads): there is no ad
 * server here, so the stand-in InterstitialAd.load always ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
