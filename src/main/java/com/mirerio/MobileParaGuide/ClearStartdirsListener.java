/*
 * Dialog button handler that empties the search activity's selected start directions and calls
 * setStartdirs so the activity reflects that. It then cancels the dialog.
 */
package com.mirerio.MobileParaGuide;

import android.content.DialogInterface;

public final class ClearStartdirsListener implements DialogInterface.OnClickListener {
    final ActivitySearch activity;

    public ClearStartdirsListener(ActivitySearch activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        this.activity.selectedStartdirsArr.clear();
        this.activity.setStartdirs();
        dialogInterface.cancel();
    }
}
