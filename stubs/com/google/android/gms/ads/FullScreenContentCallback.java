/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads): there is no ad
 * server here, so no full-screen ad is ever shown and these are never called; the app subclasses it.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
