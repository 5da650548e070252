/*
 * A dialog button listener that dismisses the dialog and then starts the intent it was given at
 * construction.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentLaunchClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;
    private Intent intent;

    /* package private */IntentLaunchClickListener(NFLifeScreenYahooTWActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            // If no activity matches the intent, the exception is swallowed, so the click just
            // closes the dialog.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
