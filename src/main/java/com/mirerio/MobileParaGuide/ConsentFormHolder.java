package com.mirerio.MobileParaGuide;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Holds the consent helper it was given; the final field never changes after construction. A
 * dismissal of the consent form is passed on to ConsentHelper.onFormDismissed.
 */
public final class ConsentFormHolder implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentHelper consent;

    public ConsentFormHolder(ConsentHelper consentHelper) {
        this.consent = consentHelper;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        ConsentHelper.onFormDismissed(this.consent, error);
    }
}
