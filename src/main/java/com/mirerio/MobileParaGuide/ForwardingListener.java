/*
 * Passes a successfully loaded consent form on to ConsentHelper.onFormLoaded, together with the
 * ConsentHelper given at construction.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ForwardingListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
  public final ConsentHelper host;

  public ForwardingListener(ConsentHelper host) {
    this.host = host;
  }

  @Override
  public final void onConsentFormLoadSuccess(ConsentForm form) {
    ConsentHelper.onFormLoaded(this.host, form);
  }
}
