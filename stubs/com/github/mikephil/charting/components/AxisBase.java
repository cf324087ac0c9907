// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by the x and y axes: range, grid, labels and limit lines.
 */
public abstract class AxisBase extends ComponentBase {

    private int gridColor = Color.GRAY;
    private boolean customAxisMin = false;
    private boolean customAxisMax = false;
    private float axisMinimum = 0f;
    private float axisMaximum = 0f;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private boolean centerAxisLabels = false;
    private ValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Smallest step between two grid lines / labels; turns granularity on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    /** Draws the labels midway between two grid lines instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
