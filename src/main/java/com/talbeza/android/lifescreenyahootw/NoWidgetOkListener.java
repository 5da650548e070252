/*
 * OK-button handler that records RESULT_OK on the main activity for whatever started it.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets RESULT_OK only; the activity stays open.
 */
final class NoWidgetOkListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    /* package private */NoWidgetOkListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The caller receives this result only when the activity later finishes.
        activity.setResult(Activity.RESULT_OK);
    }
}
