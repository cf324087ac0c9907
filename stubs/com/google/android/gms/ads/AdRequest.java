/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads): there is no ad server here; a
 * request carries nothing the stand-in SDK needs.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
