/*
 * Confirm handler for the widget removal dialog: for each of the three slots, a positive value n
 * removes the widget at n-1. Every slot is then zeroed, and shortcuts and apps reload.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Removes the widgets chosen in the removal list and resets the
 * choices when the user confirms. Rebuilds shortcut and app lists.
 * @see DialogInterface.OnClickListener
 */
final class ResetChoicesListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;
    
    ResetChoicesListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        for (int i = 0; i < 3; i += 1) {
            // Example: slot value 3 removes widget 2; zero or negative values remove nothing.
            if (activity.removeIndices[i] > 0)
                activity.removeWidgetAt(activity.removeIndices[i] - 1);
            activity.removeIndices[i] = 0;
        }
        
        activity.reloadShortcuts();
        activity.reloadApps();
    }
}
