/*
 * Stand-in for Google's User Messaging Platform ConsentInformation (user-messaging-platform): the
 * real one asks Google's consent servers whether the user must be asked. Here consent is REQUIRED
 * until the user answers the stand-in's consent dialog, either way (see UserMessagingPlatform), then
 * OBTAINED; the status is kept in the stand-in's own SharedPreferences across starts.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    /** Updates the consent information; the success listener is called on the main thread. */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                  OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    /** UNKNOWN before the first update request, then REQUIRED or OBTAINED. */
    int getConsentStatus();

    /** True once an update request was made (the stand-in always has its consent form). */
    boolean isConsentFormAvailable();

    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
