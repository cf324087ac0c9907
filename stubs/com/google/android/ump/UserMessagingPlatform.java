/*
 * Stand-in for Google's User Messaging Platform UserMessagingPlatform (user-messaging-platform):
 * the real SDK gets the consent state and the consent form (a web page) from Google's servers,
 * which are not reachable here.
 * The stand-in: consent is REQUIRED until the user answers the form, a plain, non-cancelable
 * android.app.AlertDialog ("Accept" / "Decline") that ConsentForm.show displays. As with the real
 * SDK, OBTAINED means that the user made a choice, not that it was yes: either answer makes the
 * status OBTAINED, closes the dialog and calls the dismiss listener with a null error. The status is kept across starts in the stand-in's own
 * SharedPreferences file "com.google.android.ump" (key "consent_status"). Listeners are called on
 * the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserMessagingPlatform {

    static final String PREFERENCES = "com.google.android.ump";
    static final String KEY_STATUS = "consent_status";

    private static ConsentInformationImpl consentInformation;

    private UserMessagingPlatform() {
    }

    /** The consent information of this app (one per application). */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (consentInformation == null || consentInformation.context != appContext) {
            consentInformation = new ConsentInformationImpl(appContext);
        }
        return consentInformation;
    }

    /** Loads the consent form; must be called on the main thread. The listener hears on it. */
    public static void loadConsentForm(Context context,
                                       final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        checkMainThread();
        final ConsentInformationImpl information = (ConsentInformationImpl) getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!information.isConsentFormAvailable()) {
                failureListener.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                        "No available form can be built."));
            } else {
                successListener.onConsentFormLoadSuccess(new ConsentFormImpl(information));
            }
        });
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class ConsentInformationImpl implements ConsentInformation {

        final Context context;
        private boolean requested;

        ConsentInformationImpl(Context context) {
            this.context = context;
        }

        SharedPreferences preferences() {
            return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener successListener,
                                             final OnConsentInfoUpdateFailureListener failureListener) {
            synchronized (this) {
                requested = true;
            }
            // Nothing to fetch: the status is what this device stored (REQUIRED until answered)
            new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            synchronized (this) {
                if (!requested) {
                    return ConsentStatus.UNKNOWN;
                }
            }
            int status = preferences().getInt(KEY_STATUS, ConsentStatus.REQUIRED);
            return status == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        }

        @Override
        public synchronized boolean isConsentFormAvailable() {
            return requested;
        }
    }

    private static final class ConsentFormImpl implements ConsentForm {

        private final ConsentInformationImpl information;
        private final AtomicBoolean shown = new AtomicBoolean(false);

        ConsentFormImpl(ConsentInformationImpl information) {
            this.information = information;
        }

        @Override
        public void show(Activity activity, final OnConsentFormDismissedListener listener) {
            checkMainThread();
            if (!shown.compareAndSet(false, true)) {
                listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                        "ConsentForm#show can only be invoked once."));
                return;
            }
            DialogInterface.OnClickListener answered = (d, which) -> {
                information.preferences().edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
                d.dismiss();
                listener.onConsentFormDismissed(null);
            };
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Your consent")
                    .setMessage("This app and its ad partners use data from your device, such as "
                            + "identifiers, to show and measure ads. Do you accept?")
                    .setCancelable(false)
                    .setPositiveButton("Accept", answered)
                    .setNegativeButton("Decline", answered)
                    .create();
            dialog.show();
        }
    }
}
