package com.mirerio.MobileParaGuide;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Hands the ads SDK's initialization status to Billing.onInterstitialsInit; holds no state.
 */
public final class Placeholder implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Billing.onInterstitialsInit(initializationStatus);
    }
}
