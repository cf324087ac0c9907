/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads): Google
 * Play services are not available here; the stand-in MobileAds calls it once initialized.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
