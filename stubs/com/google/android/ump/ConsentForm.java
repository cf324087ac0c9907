/*
 * Stand-in for Google's User Messaging Platform ConsentForm (user-messaging-platform): the real
 * form is a web page from Google's consent servers. The stand-in's form is a plain dialog (see
 * UserMessagingPlatform) with "Accept" and "Decline".
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    /** Shows the form (once); the listener hears when it is dismissed. */
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
