package com.mirerio.MobileParaGuide;

/**
 * Carries the ActivityFlightareas instance for the three listener interfaces it implements.
 */
public final class FlightareaListeners implements fa.g_2, fa.c_2, fa.f_2 {
    public final ActivityFlightareas flightareas;

    public FlightareaListeners(ActivityFlightareas flightareas) {
        this.flightareas = flightareas;
    }
}
