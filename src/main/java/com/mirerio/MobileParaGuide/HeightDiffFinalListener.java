/*
 * Persists the height-difference range once the user releases the range seek bar, writing both
 * ends as ints to the activity's settings.
 */
package com.mirerio.MobileParaGuide;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

final public class HeightDiffFinalListener implements OnRangeSeekbarFinalValueListener {

    final ActivitySearch activity;

    public HeightDiffFinalListener(ActivitySearch searchActivity) {
        activity = searchActivity;
    }

    public void finalValue(Number minValue, Number maxValue) {
        // A fresh editor is kept on the activity; apply() saves asynchronously, and intValue()
        // truncates any fractional slider value.
        this.activity.editor = this.activity.settings.edit();
        this.activity.editor.putInt("htDiffMin", minValue.intValue());
        this.activity.editor.putInt("htDiffMax", maxValue.intValue());
        this.activity.editor.apply();
    }

}
