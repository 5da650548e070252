/*
 * Button handler that closes its dialog.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Button handler that only closes its dialog; nothing else follows.
 */
final class PrefDismissClickListener implements DialogInterface.OnClickListener {
    private ScreenPref pref;

    PrefDismissClickListener(ScreenPref pref) {
        this.pref = pref;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss(), not cancel(), so no cancel listener set on the dialog fires.
        dialog.dismiss();
    }
}
