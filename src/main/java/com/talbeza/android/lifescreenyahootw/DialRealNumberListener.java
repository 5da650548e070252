/*
 * Action handler that gives a short vibration and then calls the realNumber of the selected row in
 * the call log list. With no selection it falls back to the first row whose style is not C, and a
 * row without a number starts no call.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import garleto.ActionListener;
import garleto.ListIter;
import garleto.ListPath;

/**
 * Calls the "realNumber" of the selected call log entry, or of the
 * first call entry when nothing is selected.
 * @see garleto.ActionListener
 */
final class DialRealNumberListener implements ActionListener {
    private CallLog callLog;
    /**
     * Set while onAction runs, so a call arriving while it is set returns at once; every exit path
     * clears it again.
     */
    private boolean inProgress;
    
    DialRealNumberListener(CallLog callLog) {
        this.callLog = callLog;
    }
    
    @Override
    public final void onAction() {
        if (inProgress == true) {
            return;
        }
        inProgress = true;
        
        // Vibrator pattern in milliseconds, alternating off and on and starting with no delay;
        // repeat index -1 plays it once.
        long[] v = {0, 1, 40, 41};
        Vibrator vibrator = (Vibrator) callLog.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(v, -1);
        
        ListIter selectedItemIter = callLog.callList.getSelection();
        if (selectedItemIter == null) {
            // no selection -> use the 1st call instead, after the shortcut rows
            selectedItemIter = new ListIter(callLog.listModel, new ListPath("0"));
            // Example: if rows 0 and 1 have style C and row 2 does not, the loop stops on row 2.
            while (!selectedItemIter.isEnd()
                    && "C".equals(callLog.listModel.getStringValue(selectedItemIter, "style"))) {
                selectedItemIter.next();
            }
        }
        String number = callLog.listModel.getStringValue(selectedItemIter, "realNumber");
        if ((number == null) || (number.length() == 0)) {
            inProgress = false;
            return;
        }
        
        Intent appIntent = new Intent(Intent.ACTION_CALL,
            Uri.parse("tel://" + number));
        callLog.startActivity(appIntent);
        
        inProgress = false;
    }
}
