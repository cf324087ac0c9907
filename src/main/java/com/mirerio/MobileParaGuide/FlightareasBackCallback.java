package com.mirerio.MobileParaGuide;

import callback.Callback;

/**
 * Callback that forwards to the flight areas activity.
 */

public final class FlightareasBackCallback implements Callback {

        public final ActivityFlightareas activity;

        /**
         * @param activity object reference to the activity
         */
        public FlightareasBackCallback( ActivityFlightareas activity ) {
            this.activity = activity;
        }

        @Override
        public final void onCallback() {
            ActivityFlightareas.onClusterRefresh( activity );
        }
    }
