// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis; its labels are drawn below the bars.
 */
public class XAxis extends AxisBase {
}
