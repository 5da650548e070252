package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets RESULT_OK only; neither the dialog nor the activity is closed here.
 */
final class SetResultOkClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    /* package private */SetResultOkClickListener(NFLifeScreenYahooTWActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
    }
}
