package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the map screen's jobs, through ActivityFlightareas as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class FlightareasTest {

    @Test
    public void splashCountsTheLaunchAndOpensTheMap() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1, new AppPreferences(RuntimeEnvironment.getApplication(), "settings").getInt("LaunchCount", 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFlightareas.class.getName(), next.getComponent().getClassName());

        ActivityFlightareas map = Robolectric.buildActivity(ActivityFlightareas.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map.mMap);
    }
}
