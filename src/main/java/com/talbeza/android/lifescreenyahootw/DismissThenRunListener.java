/*
 * Wraps a Runnable as a dialog click handler, built with the ScreenPref that owns the dialog.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then runs the confirm callback in the same click.
 */
final class DismissThenRunListener implements DialogInterface.OnClickListener {
    private ScreenPref pref;
    private Runnable onConfirm;

    /* package private */
    DismissThenRunListener(ScreenPref pref, Runnable onConfirm) {
        this.pref = pref;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is already closed when the callback runs, so the callback can open another
        // dialog or finish the screen; onConfirm must not be null.
        dialog.dismiss();
        this.onConfirm.run();
    }
}
