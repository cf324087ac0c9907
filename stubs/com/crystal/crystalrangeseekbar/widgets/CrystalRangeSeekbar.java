// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar 1.1.3): the library is not
// served on Maven Central. A plain View: a bar with two thumbs that select a range.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Range seek bar between a minimum and a maximum value, read from the layout attributes
 * {@code min_value} and {@code max_value} (literal numbers or references to integer/float
 * resources; 0 and 100 when absent).
 * <p>
 * The bar runs from {@code getPaddingLeft() + r} to {@code getWidth() - getPaddingRight() - r}
 * (r = thumb radius, 10dp); an x on it maps linearly to the value range, x left of it to the
 * minimum, right of it to the maximum. A touch DOWN picks the nearer thumb; each MOVE puts that
 * thumb at the touch x (the left thumb not beyond the right one and vice versa) and reports the
 * selected minimum and maximum to the change listener; UP does the same and then reports them to
 * the final value listener. Values are reported as Integer (rounded).
 */
public class CrystalRangeSeekbar extends View {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private float absoluteMinValue = 0f;
    private float absoluteMaxValue = 100f;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMinValue;
    private float selectedMaxValue;

    private int barColor = Color.GRAY;
    private int barHighlightColor = Color.BLACK;
    private int leftThumbColor = Color.BLACK;
    private int rightThumbColor = Color.BLACK;

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;
    private int pressedThumb = NO_THUMB;

    private final float thumbRadius;
    private final float barHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10f * density;
        barHeight = 4f * density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("min_value".equals(name)) {
                    absoluteMinValue = readNumber(attrs, i, absoluteMinValue);
                } else if ("max_value".equals(name)) {
                    absoluteMaxValue = readNumber(attrs, i, absoluteMaxValue);
                }
            }
        }
        minStartValue = absoluteMinValue;
        maxStartValue = absoluteMaxValue;
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
    }

    private float readNumber(AttributeSet attrs, int index, float fallback) {
        try {
            int resId = attrs.getAttributeResourceValue(index, 0);
            if (resId != 0) {
                TypedValue value = new TypedValue();
                getResources().getValue(resId, value, true);
                if (value.type == TypedValue.TYPE_FLOAT) {
                    return value.getFloat();
                }
                if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
                    return value.data;
                }
                return Float.parseFloat(String.valueOf(value.coerceToString()));
            }
            return Float.parseFloat(attrs.getAttributeValue(index));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // settings

    /** Start value of the left thumb, taken over by apply(). */
    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    /** Start value of the right thumb, taken over by apply(). */
    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /**
     * Puts the thumbs at the start values (kept inside the range), redraws and reports the
     * selected values to the change listener.
     */
    public void apply() {
        float min = clamp(minStartValue);
        float max = clamp(maxStartValue);
        selectedMinValue = Math.min(min, max);
        selectedMaxValue = Math.max(min, max);
        invalidate();
        notifyValueChanged();
    }

    public CrystalRangeSeekbar setBarHighlightColor(int barHighlightColor) {
        this.barHighlightColor = barHighlightColor;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int leftThumbColor) {
        this.leftThumbColor = leftThumbColor;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int rightThumbColor) {
        this.rightThumbColor = rightThumbColor;
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.onRangeSeekbarChangeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.onRangeSeekbarFinalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMinValue);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMaxValue);
    }

    // ---------------------------------------------------------------------------------------------
    // touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(x);
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    notifyValueChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    notifyValueChanged();
                    pressedThumb = NO_THUMB;
                    setPressed(false);
                    if (onRangeSeekbarFinalValueListener != null) {
                        onRangeSeekbarFinalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NO_THUMB;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearestThumb(float x) {
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        float toMin = Math.abs(x - minX);
        float toMax = Math.abs(x - maxX);
        if (toMin < toMax) {
            return MIN_THUMB;
        }
        if (toMax < toMin) {
            return MAX_THUMB;
        }
        // both thumbs at the same place: the side of the touch decides
        return x < minX ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            selectedMinValue = Math.min(value, selectedMaxValue);
        } else if (pressedThumb == MAX_THUMB) {
            selectedMaxValue = Math.max(value, selectedMinValue);
        }
        invalidate();
    }

    private void notifyValueChanged() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // geometry and drawing

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float clamp(float value) {
        return Math.max(absoluteMinValue, Math.min(absoluteMaxValue, value));
    }

    private float xToValue(float x) {
        float span = barRight() - barLeft();
        float fraction = span <= 0f ? (x <= barLeft() ? 0f : 1f) : (x - barLeft()) / span;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return absoluteMinValue + fraction * (absoluteMaxValue - absoluteMinValue);
    }

    private float valueToX(float value) {
        float range = absoluteMaxValue - absoluteMinValue;
        float fraction = range == 0f ? 0f : (value - absoluteMinValue) / range;
        return barLeft() + fraction * (barRight() - barLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) Math.ceil(2f * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        canvas.drawRect(barLeft(), cy - barHeight / 2f, barRight(), cy + barHeight / 2f, paint);
        paint.setColor(barHighlightColor);
        canvas.drawRect(minX, cy - barHeight / 2f, maxX, cy + barHeight / 2f, paint);
        paint.setColor(leftThumbColor);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        paint.setColor(rightThumbColor);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }
}
