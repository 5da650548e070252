/*
 * Dialog button handler for the confirming choice: it records RESULT_OK on the activity and then
 * calls pickWidget, so the result is already set when widget picking starts.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets an OK result on the activity and lets the user pick a widget.
 * @see DialogInterface.OnClickListener
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    ConfirmClickListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        activity.setResult(Activity.RESULT_OK);
        activity.pickWidget();
    }
}
