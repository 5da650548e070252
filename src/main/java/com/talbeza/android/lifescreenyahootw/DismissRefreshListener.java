/*
 * Dismiss handler that, once the dialog closes, asks the owner's settings screen to refresh its
 * service states and then invalidates the root of the given view so the whole screen redraws with
 * them.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.view.View;

/**
 * Refreshes the settings screen layout when a dialog is dismissed. 
 * @see DialogInterface.OnDismissListener
 */
final class DismissRefreshListener implements DialogInterface.OnDismissListener {
    private TwitterClickListener owner;
    private View view;
    
    DismissRefreshListener(TwitterClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    public final void onDismiss(DialogInterface dialog) {
        owner.screenPref.refreshServiceStates();
        view.getRootView().invalidate();
    }
    
}
