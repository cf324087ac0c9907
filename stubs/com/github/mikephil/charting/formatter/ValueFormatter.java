// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart v3.1.0): the
// library is served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns axis values into label text.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
