/*
 * Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads): the stand-in SDK has
 * no ad adapters to report on, so the status carries nothing.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
