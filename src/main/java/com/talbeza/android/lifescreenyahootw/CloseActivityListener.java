/*
 * Dialog button handler that sets a cancelled result on the activity and then finishes it; the
 * result is set first so that it is the value finish() delivers to the caller.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the current Activity.
 * @see DialogInterface.OnClickListener
 */
final class CloseActivityListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;
    
    CloseActivityListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
