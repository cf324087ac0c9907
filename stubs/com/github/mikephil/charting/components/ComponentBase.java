// Stand-in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart v3.1.0): the library
// is served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Common text and offset settings of the chart components. Sizes and offsets are in dp.
 */
public abstract class ComponentBase {

    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    /** Text size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
