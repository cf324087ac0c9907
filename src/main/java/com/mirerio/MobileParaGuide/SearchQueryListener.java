/*
 * Handles search input for ActivityFlightareas. A query shorter than three characters is rejected
 * with a toast, and in debuggable builds two fixed keywords call the activity's sim7Days or
 * simNoAds.
 */
package com.mirerio.MobileParaGuide;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final ActivityFlightareas activity;

    public SearchQueryListener(final ActivityFlightareas activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String searchword) {
        // Returning true marks the submit as handled; the false below lets SearchView run its
        // default action for an accepted query.
        if (searchword.length() < 3) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.toolbar_search_min_letters), Toast.LENGTH_LONG).show();
            return true;
        } else if(isDebugBuild() && searchword.equals("!$-7")) {
            activity.sim7Days();
            return true;
        } else if(isDebugBuild() && searchword.equals("!$-0")) {
            activity.simNoAds();
            return true;
        }
        return false;
    }

    private boolean isDebugBuild() {
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true consumes every text change, so typing alone triggers nothing.
        return true;
    }
}
