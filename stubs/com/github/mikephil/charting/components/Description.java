// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart v3.1.0): the library
// is served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.components;

/**
 * Text drawn in the bottom right corner of the chart.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
