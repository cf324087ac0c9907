// Stand-in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.data;

/**
 * One bar: its x position and its y value.
 */
public class BarEntry {

    private float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "BarEntry, x: " + x + " y: " + y;
    }
}
