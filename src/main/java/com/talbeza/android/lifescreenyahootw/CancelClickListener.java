/*
 * Dialog button handler that only marks the activity's result as cancelled; unlike
 * CloseActivityListener it does not call finish(), so the activity stays open.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets a cancelled result on the activity.
 * @see DialogInterface.OnClickListener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    CancelClickListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
