// Stand-in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central. Only the easing the app uses is here.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing functions for chart animations.
 */
public class Easing {

    /** An easing function: maps the elapsed fraction of an animation (0..1) to its progress. */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /** Quadratic ease in (first half) and ease out (second half). */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 2f * input * input;
            }
            float rest = 1f - input;
            return 1f - 2f * rest * rest;
        }
    };
}
