/*
 * Dismiss listener for a Facebook dialog: once the dialog closes, the preference screen reloads
 * its service states and the whole window is redrawn, so the list shows the current login state.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/*package*/ final class FacebookDismissRefreshListener implements DialogInterface.OnDismissListener {
    private ShowFacebookDialogRunnable holder;

    /* package private */FacebookDismissRefreshListener(ShowFacebookDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal: refreshes the owner's activity and redraws from the root view.
        holder.owner.pref.refreshServiceStates();
        holder.view.getRootView().invalidate();
    }
}
