package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes every key event so the dialog ignores key presses.
 * @see DialogInterface.OnKeyListener
 */
final class SecondKeyBlockListener implements DialogInterface.OnKeyListener {
    private NFLifeScreenYahooTWActivity activity;

    SecondKeyBlockListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
          return(true);
    }
}
