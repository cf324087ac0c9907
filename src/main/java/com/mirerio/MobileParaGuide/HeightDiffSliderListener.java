package com.mirerio.MobileParaGuide;

import android.widget.TextView;

/**
 * Updates the min/max labels while the height-difference slider moves, and highlights the slider
 * when the range is narrowed.
 */
final public class HeightDiffSliderListener implements u2.a_2 {

    final ActivitySearch activity;
    final TextView min, max;

    public HeightDiffSliderListener(ActivitySearch paramActivity,
                                    TextView textViewMin,
                                    TextView textViewMax) {
        activity = paramActivity;
        min = textViewMin;
        max = textViewMax;
    }

    public void valueChanged(Number minVal, Number maxVal) {
        min.setText(this.activity.getResources().getString(R.string.range_slider_min, minVal));
        max.setText(this.activity.getResources().getString(R.string.range_slider_max, maxVal));
        // The default colour is used only when both ends sit exactly on the resource bounds; any
        // narrowing switches all three fields to the accent colour.
        if (minVal.intValue() == this.activity.getResources().getInteger(R.integer.ht_diff_min) &&
                maxVal.intValue() == this.activity.getResources().getInteger(R.integer.ht_diff_max)) {
            this.activity.seekBar.T = c0.h_2.b(this.activity, R.color.btn_startdirs_def);
            this.activity.seekBar.V = c0.h_2.b(this.activity, R.color.btn_startdirs_def);
            this.activity.seekBar.S = c0.h_2.b(this.activity, R.color.btn_startdirs_def);
        }
        else {
            this.activity.seekBar.T = c0.h_2.b(this.activity, R.color.colorAccent);
            this.activity.seekBar.V = c0.h_2.b(this.activity, R.color.colorAccent);
            this.activity.seekBar.S = c0.h_2.b(this.activity, R.color.colorAccent);
        }


    }
}
