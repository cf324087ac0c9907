package com.mirerio.MobileParaGuide;

import g5.h3_2;

/**
 * Passes a completed task to ActivityFlightareas.onReviewFlowComplete, along with the activity and
 * listener captured here.
 */
public final class FlightareaResultCallback implements r6.c_2 {
    public final ActivityFlightareas flightareas;
    public final z7.b_2 listener;

    public FlightareaResultCallback(ActivityFlightareas flightareas, h3_2 listener) {
        this.flightareas = flightareas;
        this.listener = listener;
    }

    @Override
    public final void a(r6.h_2 task) {
        ActivityFlightareas.onReviewFlowComplete(this.flightareas, this.listener, task);
    }
}
