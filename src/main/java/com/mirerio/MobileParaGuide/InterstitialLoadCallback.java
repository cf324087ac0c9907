package com.mirerio.MobileParaGuide;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.xj;

/**
 * Stores a loaded interstitial in Billing, or falls back to the custom interstitial when loading
 * fails.
 */
final public class InterstitialLoadCallback extends j5.b_2 {

    final Billing billing;

    public InterstitialLoadCallback(Billing paramBilling) {
        billing = paramBilling;
    }

    @Override
    public void onAdFailedToLoad(z4.m_2 loadAdError) {

        // Handle the error.
        Log.d(">>>", loadAdError.toString());
        // Cleared before the fallback so no stale ad stays referenced.
        billing.mInterstitialAd = null;
        billing.initCustomInterstitial();
    }

    @Override
    public void onAdLoaded(j5.a_2 interstitialAd) {
        // The mInterstitialAd reference will be null until an ad is loaded.
        billing.mInterstitialAd = interstitialAd;
        Log.i(">>>", "onAdLoaded");

        // Register the full screen content callback on the loaded ad
        InterstitialShowCallback showCallback = new InterstitialShowCallback(this);
        xj adImpl = (xj) billing.mInterstitialAd;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            g5.i0_2 remoteAd = adImpl.c;
            if (remoteAd != null) {
                remoteAd.t3(new g5.r_2(showCallback));
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; the ad is still passed to billing below.
            i5.d0_2.l("#007 Could not call remote method.", e);
        }
        if (billing.mInterstitialAd != null) {
            billing.mInterstitialAd.b(billing);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
