/*
 * Receives completion of a ReviewInfo request and hands the activity, the ReviewManager kept in
 * the field named listener, and the finished task to ActivityFlightareas.onReviewFlowComplete.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class FlightareaResultCallback implements OnCompleteListener<ReviewInfo> {
    public final ActivityFlightareas flightareas;
    public final ReviewManager listener;

    public FlightareaResultCallback(ActivityFlightareas flightareas, ReviewManager listener) {
        this.flightareas = flightareas;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        ActivityFlightareas.onReviewFlowComplete(this.flightareas, this.listener, task);
    }
}
