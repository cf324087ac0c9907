/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): there is no ad server here,
 * so every interstitial load fails with one of these (code 3, no fill).
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
