/*
 * Once the Google map reports that it has finished loading, asks the details activity to fetch its
 * area's locations.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.gms.maps.GoogleMap;

public final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {

    final ActivityDetails details;

    public MapLoadedListener(ActivityDetails activityDetails) {
        this.details = activityDetails;
    }

    /**
     * Called once the map has finished loading.
     */
    @Override
    public void onMapLoaded() {
        details.getAreaLocations();
    }
}
