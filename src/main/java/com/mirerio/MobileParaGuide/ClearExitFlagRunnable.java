/*
 * A Runnable that clears ActivityFlightareas.exit on the activity it was built with.
 */
package com.mirerio.MobileParaGuide;

final public class ClearExitFlagRunnable implements Runnable {

    final ActivityFlightareas activity;

    public ClearExitFlagRunnable(final ActivityFlightareas activity) {
        this.activity = activity;
    }

    // Resets the activity's exit flag.
    @Override
    public void run() {
        activity.exit = false;
    }
}
