/*
 * A dialog button listener that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    /* package private */DialogDismissClickListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
