/*
 * Key listener that swallows every key, Back included, so the dialog it is set on cannot be closed
 * from the keys.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes every key event so the dialog ignores key presses.
 * @see DialogInterface.OnKeyListener
 */
final class EulaKeyBlockListener implements DialogInterface.OnKeyListener {
    private NFLifeScreenYahooTWActivity activity;

    EulaKeyBlockListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
          // Returning true marks each key as handled, so the dialog's own Back handling never
          // runs.
          return(true);
    }
}
