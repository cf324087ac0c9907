package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs the consent flow against the activity passed to the constructor, not against itself. A
 * status of REQUIRED shows the form, and a status of OBTAINED stores "DSGVO" as true.
 */
public final class ConsentHelper extends Activity {
    protected ConsentForm consentForm;
    private ConsentInformation consentInformation;
    protected PreferencesEditor editor;
    private final Activity activity;

    public ConsentHelper(Activity activity, AppPreferences settings) {
        this.activity = activity;
        this.editor = settings.edit();
    }

    /**
     * Static entry points that forward to the private bodies below.
     */
    public static void checkConsentStatus(ConsentHelper helper) {
        helper.checkConsentStatusBody();
    }

    public static void logConsentError(FormError error) {
        logConsentErrorBody(error);
    }

    public static void onFormLoaded(ConsentHelper helper, ConsentForm form) {
        helper.onFormLoadedBody(form);
    }

    public static void onFormDismissed(ConsentHelper helper, FormError error) {
        helper.onFormDismissedBody(error);
    }

    /**
     * The isTesting argument is not read. The request always goes out with the under-age tag set to
     * false.
     */
    public void consent(boolean isTesting) {
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        paramsBuilder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = paramsBuilder.build();

        this.consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);

        ConsentInformation.OnConsentInfoUpdateSuccessListener updateListener = () -> checkConsentStatus(this);
        ConsentInformation.OnConsentInfoUpdateFailureListener failureListener = ConsentHelper::logConsentError;

        // The status reads below return the stored consent status only after this request, and
        // read UNKNOWN before it.
        consentInformation.requestConsentInfoUpdate(activity, params, updateListener, failureListener);
    }

    /**
     * Loads a form only when one is available. Otherwise nothing further happens.
     */
    private void checkConsentStatusBody() {
        if (consentInformation.isConsentFormAvailable()) {
            loadForm();
        }
    }

    private static void logConsentErrorBody(FormError error) {
        Log.d(">>>", error.getMessage());
    }

    /**
     * OBTAINED saves "DSGVO" and stops. Any other status, including UNKNOWN before a request,
     * loads the form again, so the user sees it until consent is recorded.
     */
    private void onFormDismissedBody(FormError error) {
        int consentStatus = consentInformation.getConsentStatus();
        if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            Log.d(">>>", "DSGVO consent obtained!");
            editor.putBoolean("DSGVO", true).apply();
            return;
        }

        Log.d(">>>", "DSGVO consent dismissed!");

        loadForm();
    }

    /**
     * The form is always kept, but it is shown only when the status is REQUIRED.
     */
    private void onFormLoadedBody(ConsentForm consentForm) {
        this.consentForm = consentForm;

        int consentStatus = consentInformation.getConsentStatus();
        if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentFormHolder dismissedListener = new ConsentFormHolder(this);
            // Must run on the main thread. Each form can be shown once; a second attempt is routed
            // to onFormDismissed, which loads a fresh form unless the status is OBTAINED.
            consentForm.show(activity, dismissedListener);
        }
    }

    /**
     * Must run on the main thread. When no form is available, only the failure listener is
     * called; otherwise the loaded form goes to ForwardingListener.
     */
    private void loadForm() {
        ForwardingListener formLoadedListener = new ForwardingListener(this);
        UserMessagingPlatform.OnConsentFormLoadFailureListener formLoadListener = new ConsentFormListener(this);
        UserMessagingPlatform.loadConsentForm(activity, formLoadedListener, formLoadListener);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
