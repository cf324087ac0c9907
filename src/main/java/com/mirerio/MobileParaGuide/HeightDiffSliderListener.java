/*
 * Gives live feedback while the height-difference range seek bar on the search screen moves. On
 * each change it rewrites the min and max labels and recolours both thumbs and the highlighted
 * bar. It only changes the display; saving the chosen range is done by HeightDiffFinalListener.
 */
package com.mirerio.MobileParaGuide;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

final public class HeightDiffSliderListener implements OnRangeSeekbarChangeListener {

    final ActivitySearch activity;
    final TextView min, max;

    public HeightDiffSliderListener(ActivitySearch searchActivity,
                                    TextView textViewMin,
                                    TextView textViewMax) {
        activity = searchActivity;
        min = textViewMin;
        max = textViewMax;
    }

    public void valueChanged(Number minVal, Number maxVal) {
        // The raw Number values are formatted through the range_slider_min and range_slider_max
        // string resources.
        min.setText(this.activity.getResources().getString(R.string.range_slider_min, minVal));
        max.setText(this.activity.getResources().getString(R.string.range_slider_max, maxVal));
        // The default colour is used only when both ends sit exactly on the resource bounds; any
        // narrowing switches all three colours to the accent colour.
        if (minVal.intValue() == this.activity.getResources().getInteger(R.integer.ht_diff_min) &&
                maxVal.intValue() == this.activity.getResources().getInteger(R.integer.ht_diff_max)) {
            this.activity.seekBar.setLeftThumbColor(ContextCompat.getColor(this.activity, R.color.btn_startdirs_def));
            this.activity.seekBar.setRightThumbColor(ContextCompat.getColor(this.activity, R.color.btn_startdirs_def));
            this.activity.seekBar.setBarHighlightColor(ContextCompat.getColor(this.activity, R.color.btn_startdirs_def));
        }
        else {
            // Example: moving only the right thumb one step below ht_diff_max fails the second
            // check and lands here, in the accent branch.
            this.activity.seekBar.setLeftThumbColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
            this.activity.seekBar.setRightThumbColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
            this.activity.seekBar.setBarHighlightColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
        }


    }
}
