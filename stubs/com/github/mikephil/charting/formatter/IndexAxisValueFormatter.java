// Stand-in for MPAndroidChart's IndexAxisValueFormatter (com.github.PhilJay:MPAndroidChart v3.1.0):
// the library is served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.formatter;

/**
 * Labels the axis value i with the i-th string; values that are not a valid index get "".
 */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values == null ? new String[0] : values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.length || index != (int) value) {
            return "";
        }
        return values[index];
    }
}
