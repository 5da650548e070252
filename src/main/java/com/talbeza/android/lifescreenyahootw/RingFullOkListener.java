/*
 * OK-button handler that records RESULT_OK on the main activity for whatever started it.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets RESULT_OK only; neither the dialog nor the activity is closed here.
 */
final class RingFullOkListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    /* package private */RingFullOkListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The caller receives this result only when the activity later finishes.
        activity.setResult(Activity.RESULT_OK);
    }
}
