package com.mirerio.MobileParaGuide;

/**
 * Holds the consent helper it was given; the final field never changes after construction.
 */
public final class ConsentFormHolder {

    public final ConsentHelper consent;

    public ConsentFormHolder(ConsentHelper consentHelper) {
        this.consent = consentHelper;
    }
}
