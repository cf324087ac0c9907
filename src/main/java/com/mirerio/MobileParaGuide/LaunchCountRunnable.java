/*
 * Splash-screen step that increments the stored LaunchCount, starting from 0 when none is saved.
 * It then opens ActivityFlightareas and finishes the splash activity.
 */
package com.mirerio.MobileParaGuide;

import android.content.Intent;

public final class LaunchCountRunnable implements Runnable {
    final ActivitySplash activity;

    public LaunchCountRunnable(ActivitySplash activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.editor.putInt("LaunchCount", this.activity.settings.getInt("LaunchCount", 0) + 1).apply();
        this.activity.startActivity(new Intent(this.activity, ActivityFlightareas.class));
        this.activity.finish();
    }
}
