/*
 * Button handler for a search-screen dialog that cancels the dialog it belongs to, which also
 * fires any cancel listener set on that dialog.
 */
package com.mirerio.MobileParaGuide;

import android.content.DialogInterface;

final public class DialogCancelListener2 implements DialogInterface.OnClickListener {


    final ActivitySearch activity;

    public DialogCancelListener2(ActivitySearch searchActivity) {
        activity = searchActivity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();
    }
}
