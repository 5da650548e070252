/*
 * Closes the dialog on any button click, whatever index i is passed; the ScreenPref given to the
 * constructor is only stored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class ScreenPrefDismissListener implements DialogInterface.OnClickListener 
{
    // Fields
    private ScreenPref pref;

    // Constructors
    ScreenPrefDismissListener(ScreenPref pref) {
        this.pref = pref;
    }

    // Listener to Close Dialog
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
