/*
 * Receives the consent platform's form-load failure and only writes a fixed debug log line; the
 * FormError's details are not logged.
 */
package com.mirerio.MobileParaGuide;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    final ConsentHelper helper;

    public ConsentFormListener(ConsentHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConsentFormLoadFailure(FormError e) {
        Log.d(">>>", "DSGVO loading form failed!");
    }
}
