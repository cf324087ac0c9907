/*
 * Click listener that calls resetSearch on the activity it holds, whichever view was clicked.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;

final public class ResetSearchClickListener implements View.OnClickListener {

    final ActivityFlightareas activity;

    public ResetSearchClickListener(final ActivityFlightareas activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetSearch();
    }
}
