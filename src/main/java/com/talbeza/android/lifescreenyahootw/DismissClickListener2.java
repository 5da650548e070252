package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Button handler that only closes its dialog; nothing else follows.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    private ScreenPref pref;

    DismissClickListener2(ScreenPref pref) {
        this.pref = pref;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
