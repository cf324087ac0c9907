/*
 * Click handler that closes the interstitial activity by calling finish, returning the user to the
 * previous screen in its task.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    final ActivityCustomInterstitial activity;

    public FinishClickListener(ActivityCustomInterstitial activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
