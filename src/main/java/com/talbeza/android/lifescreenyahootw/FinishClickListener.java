/*
 * A dialog button listener that sets the activity's result to RESULT_OK and then finishes it,
 * whichever button was pressed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;

    /* package private */FinishClickListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result must be set before finish() for the caller to receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
