// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.components;

/**
 * The chart's legend: one colour square and label per data set.
 */
public class Legend extends ComponentBase {

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private boolean drawInside = false;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public Legend() {
        mXOffset = 5f;
        mYOffset = 3f;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }
}
