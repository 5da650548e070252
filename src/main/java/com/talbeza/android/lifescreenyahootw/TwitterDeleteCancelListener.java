package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Cancels a request to remove an account's data from the system.
 * @see DialogInterface.OnClickListener
 */
final class TwitterDeleteCancelListener implements DialogInterface.OnClickListener {
    private TwitterDeleteAccountListener owner;
    
    TwitterDeleteCancelListener(TwitterDeleteAccountListener owner) {
        this.owner = owner;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
     	dialog.cancel();
    }
}
