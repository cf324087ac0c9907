/*
 * Sends a view click to one of two static ActivityFlightareas handlers, chosen by the mode fixed
 * at construction.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;

/**
 * Convenience Implementation Classes for one-liner listeners.
 */

public final class FlightareasClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityFlightareas activity;


    public FlightareasClickListener( ActivityFlightareas activity, int mode ) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick( View v ) {

        // Mode 0 calls onFabClicked, and any other value, not only 1, toggles the map type.
        switch( mode ) {

            case 0:
                ActivityFlightareas.onFabClicked( activity, v );
                break;

            default:
                ActivityFlightareas.onMapTypeToggle( activity, v );

        }

    }


}
