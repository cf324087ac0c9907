package com.mirerio.MobileParaGuide;

import android.util.Log;

public final class ConsentFormListener implements c8.f_2 {

    final ConsentHelper helper;

    public ConsentFormListener(ConsentHelper ch2) {
        this.helper = ch2;
    }

    @Override
    public void onConsentFormLoadFailure(c8.e_2 e) {
        // Only logs the failure; nothing else happens here.
        Log.d(">>>", "DSGVO loading form failed!");
    }
}
