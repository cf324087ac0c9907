// Stand-in for MPAndroidChart's IBarDataSet (com.github.PhilJay:MPAndroidChart v3.1.0): the library
// is served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A set of bar entries with its label and colours, as the chart reads it.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getValueTextColor();

    boolean isDrawValuesEnabled();
}
