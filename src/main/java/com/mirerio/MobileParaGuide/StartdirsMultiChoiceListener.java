/*
 * Tracks which start directions are ticked in the search screen's multi-choice dialog, keeping
 * each item's index as a string in the activity's selectedStartdirsArr.
 */
package com.mirerio.MobileParaGuide;

import android.content.DialogInterface;

final public class StartdirsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final ActivitySearch activity;

    public StartdirsMultiChoiceListener(ActivitySearch searchActivity) {
        activity = searchActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            this.activity.selectedStartdirsArr.add("" + which);
        }
        else {
            this.activity.selectedStartdirsArr.remove("" + which);
        }
        // The activity is notified after every tick or untick, not only when the dialog closes.
        this.activity.onChangeSelectedStartdirs();
    }
}
