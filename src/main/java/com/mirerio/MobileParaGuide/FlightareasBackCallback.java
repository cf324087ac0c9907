package com.mirerio.MobileParaGuide;

import com.google.android.gms.maps.GoogleMap;

/**
 * Callback that forwards to the flight areas activity.
 */

public final class FlightareasBackCallback implements GoogleMap.OnCameraIdleListener {

        public final ActivityFlightareas activity;

        /**
         * @param activity object reference to the activity
         */
        public FlightareasBackCallback( ActivityFlightareas activity ) {
            this.activity = activity;
        }

        @Override
        public final void onCameraIdle() {
            ActivityFlightareas.onClusterRefresh( activity );
        }
    }
