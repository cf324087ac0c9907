/*
 * Cancels the clicked dialog whatever button was pressed; AppUtils.offlineAlert attaches it to its
 * OK button.
 */
package com.mirerio.MobileParaGuide;

import android.content.DialogInterface;

/**
 * Convenience Implementation Classes for one-liner listeners.
 */

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick( DialogInterface dialog, int id ) {
        dialog.cancel();
    }

}
