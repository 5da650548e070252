package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Cancels a request to remove an account's data from the system.
 * @see DialogInterface.OnClickListener
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    private DeleteAccountPreferenceListener owner;
    
    CancelDialogListener2(DeleteAccountPreferenceListener owner) {
        this.owner = owner;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
     	dialog.cancel();
    }
}
