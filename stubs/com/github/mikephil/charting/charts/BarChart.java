// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart v3.1.0): the library is
// served only from JitPack, not from Maven Central. A plain View that draws the bars of its BarData.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bar chart: draws the entries of its data as bars (against the left axis), the grid, the axis
 * labels (x labels from the x axis' value formatter), the limit lines of both y axes as
 * horizontal lines, the legend and the description. animateY lets the bars grow from 0 to their
 * values. Zooming and dragging are not offered; with touch disabled it ignores touches.
 */
public class BarChart extends View {

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private float mExtraTopOffset = 0f;
    private float mExtraBottomOffset = 0f;
    private boolean mDragEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawValueAboveBar = true;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Groups the bars of the data sets (see BarData.groupBars) and updates the chart.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /**
     * Takes changed data into account (recomputes its bounds) and redraws.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Extra space (dp) above the chart content. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    /** Extra space (dp) below the chart content. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /**
     * Only stored and read back by isDragEnabled; nothing here moves the chart on drag, unlike
     * MPAndroidChart's BarChart, where this flag turns dragging of the zoomed chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Only stored and read back by isScaleXEnabled; this chart never zooms, whereas
     * MPAndroidChart's BarChart scales on a pinch gesture while scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleEnabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * Lets the bars grow from 0 to their values over durationMillis, paced by the easing.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPhaseY = 0f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch enabled the event goes to plain View handling, so a tap highlights no bar and
        // no gesture drags or zooms the chart, unlike MPAndroidChart's BarChart.
        if (!mTouchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    // ---------------------------------------------------------------------------------------------
    // drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;

        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * d);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        float barHalf = mData.getBarWidth() / 2f;
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - barHalf;
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + barHalf;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float[] left = yRange(mAxisLeft);
        float[] right = yRange(mAxisRight);
        List<Float> leftValues = yAxisValues(left);
        List<Float> rightValues = yAxisValues(right);

        // content area: room for the y labels left and right, the x labels and legend below
        float leftLabelWidth = maxLabelWidth(mAxisLeft, leftValues, d);
        float rightLabelWidth = maxLabelWidth(mAxisRight, rightValues, d);
        float xLabelHeight = textHeight(mXAxis.getTextSize() * d);
        float legendHeight = mLegend.isDrawInsideEnabled() ? 0f : textHeight(mLegend.getTextSize() * d) + 4f * d;
        mContent.set(getPaddingLeft() + leftLabelWidth + 6f * d,
                getPaddingTop() + mExtraTopOffset * d + 8f * d,
                getWidth() - getPaddingRight() - rightLabelWidth - 6f * d,
                getHeight() - getPaddingBottom() - mExtraBottomOffset * d - xLabelHeight - legendHeight - 6f * d);
        if (mContent.width() <= 0f || mContent.height() <= 0f) {
            return;
        }

        // y grid and labels
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(d);
        mPaint.setColor(mAxisLeft.getGridColor());
        for (float v : leftValues) {
            float y = mapY(v, left);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        drawYLabels(canvas, mAxisLeft, leftValues, left, d, true);
        drawYLabels(canvas, mAxisRight, rightValues, right, d, false);

        // x grid and labels
        float step = mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : niceStep((xMax - xMin) / 6f);
        if (step <= 0f) {
            step = 1f;
        }
        while ((xMax - xMin) / step > 25f) {
            step *= 2f;
        }
        float first = (float) Math.ceil(xMin / step) * step;
        if (mXAxis.isCenterAxisLabelsEnabled()) {
            first -= step;
        }
        float eps = step / 1000f;
        ValueFormatter formatter = mXAxis.getValueFormatter();
        mPaint.setTextSize(mXAxis.getTextSize() * d);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; first + i * step <= xMax + eps; i++) {
            float g = first + i * step;
            if (g >= xMin - eps) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mXAxis.getGridColor());
                float x = mapX(g, xMin, xMax);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            float labelX = mXAxis.isCenterAxisLabelsEnabled() ? g + step / 2f : g;
            if (labelX < xMin - eps || labelX > xMax + eps) {
                continue;
            }
            String label = formatter != null ? formatter.getAxisLabel(g, mXAxis) : format(g);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(label, mapX(labelX, xMin, xMax), mContent.bottom + 4f * d - mPaint.ascent(), mPaint);
        }

        // bars, their values and the limit lines, clipped to the content area
        canvas.save();
        canvas.clipRect(mContent);
        float zero = Math.max(left[0], Math.min(left[1], 0f));
        // Every data set is scaled on the left axis range here, whatever axis the set depends on;
        // MPAndroidChart draws a set that depends on the right axis against the right axis.
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e == null) {
                    continue;
                }
                float value = e.getY() * mPhaseY;
                float l = mapX(e.getX() - barHalf, xMin, xMax);
                float r = mapX(e.getX() + barHalf, xMin, xMax);
                float top = mapY(Math.max(value, zero), left);
                float bottom = mapY(Math.min(value, zero), left);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(l, top, r, bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    // The value text size is fixed at 9dp and the value is formatted by format()
                    // here, while MPAndroidChart takes the data set's own value text size and
                    // value formatter.
                    mPaint.setTextSize(9f * d);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    boolean above = mDrawValueAboveBar == (value >= 0f);
                    float y = above ? top - 4f * d : bottom + 4f * d - mPaint.ascent();
                    canvas.drawText(format(e.getY()), (l + r) / 2f, y, mPaint);
                }
            }
        }
        drawLimitLines(canvas, mAxisLeft, left, d);
        drawLimitLines(canvas, mAxisRight, right, d);
        canvas.restore();

        drawLegend(canvas, d);

        if (mDescription != null && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * d);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(),
                    getWidth() - getPaddingRight() - mDescription.getXOffset() * d,
                    getHeight() - getPaddingBottom() - mDescription.getYOffset() * d, mPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, float[] range, float d, boolean leftSide) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize() * d);
        mPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = leftSide ? mContent.left - 3f * d : mContent.right + 3f * d;
        for (float v : values) {
            canvas.drawText(format(v), x, mapY(v, range) - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, float[] range, float d) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = mapY(line.getLimit(), range);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(line.getLineWidth() * d);
            mPaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            canvas.drawPath(path, mPaint);
        }
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(d);
    }

    private void drawLegend(Canvas canvas, float d) {
        List<IBarDataSet> sets = mData.getDataSets();
        mPaint.setTextSize(mLegend.getTextSize() * d);
        mPaint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = textHeight(mLegend.getTextSize() * d);
        float form = 8f * d;
        float x;
        float y;
        if (mLegend.isDrawInsideEnabled()) {
            x = mContent.left + mLegend.getXOffset() * d;
            y = mContent.top + mLegend.getYOffset() * d;
        } else {
            x = getPaddingLeft() + mLegend.getXOffset() * d;
            y = getHeight() - getPaddingBottom() - mExtraBottomOffset * d - lineHeight - 2f * d;
        }
        for (IBarDataSet set : sets) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + 4f * d, y - mPaint.ascent(), mPaint);
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += lineHeight + 3f * d;
            } else {
                x += form + 4f * d + mPaint.measureText(label) + 12f * d;
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // scales

    /** {min, max} of a y axis: its own bounds where set, else the data range (with 0) plus 10 %. */
    private float[] yRange(AxisBase axis) {
        float dataMin = Math.min(0f, mData.getYMin());
        float dataMax = Math.max(0f, mData.getYMax());
        float space = (dataMax - dataMin) * 0.1f;
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin - (dataMin < 0f ? space : 0f);
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax + space;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private List<Float> yAxisValues(float[] range) {
        List<Float> values = new ArrayList<>();
        float step = niceStep((range[1] - range[0]) / 5f);
        float first = (float) Math.ceil(range[0] / step) * step;
        float eps = step / 1000f;
        for (int i = 0; first + i * step <= range[1] + eps; i++) {
            values.add(first + i * step);
        }
        return values;
    }

    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float mapX(float x, float min, float max) {
        return mContent.left + (x - min) / (max - min) * mContent.width();
    }

    private float mapY(float y, float[] range) {
        return mContent.bottom - (y - range[0]) / (range[1] - range[0]) * mContent.height();
    }

    private float maxLabelWidth(YAxis axis, List<Float> values, float d) {
        mPaint.setTextSize(axis.getTextSize() * d);
        float width = 0f;
        for (float v : values) {
            width = Math.max(width, mPaint.measureText(format(v)));
        }
        return width;
    }

    private float textHeight(float textSize) {
        mPaint.setTextSize(textSize);
        return mPaint.descent() - mPaint.ascent();
    }

    private static String format(float v) {
        if (Math.abs(v - Math.round(v)) < 1e-4f) {
            return String.valueOf(Math.round(v));
        }
        return String.format(Locale.US, "%.1f", v);
    }
}
