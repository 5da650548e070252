/*
 * Handles a click by taking one of three paths. It opens the ScreenPrefEvernote screen when
 * EvernoteAuthDialog reports a sign-in, and shows ScreenPref's connection error when no network is
 * up. Otherwise it starts authentication with a DialogDismissListener attached, built from this
 * controller and the clicked view.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

final class DismissController implements View.OnClickListener
{
    final ScreenPref pref;
    
    @Override
    public final void onClick(final View view) {
        final EvernoteAuthDialog instance = EvernoteAuthDialog.getInstance(view.getContext());
        if (EvernoteAuthDialog.isSignedIn()) {
            this.pref.startActivity(new Intent(this.pref.getApplicationContext(), ScreenPrefEvernote.class));
        }
        else {
            final ConnectivityManager connectivityManager = (ConnectivityManager)this.pref.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, and a network that is
            // neither connected nor connecting also counts as offline.
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                this.pref.showConnectionError();
            }
            else {
                instance.setDismissListener(new DialogDismissListener(this, view));
                // checkAuthState picks the mode: true uses AuthMode.USE_SHAREDPREF, and false
                // shows the auth dialog.
                if (EvernoteAuthDialog.checkAuthState()) {
                    instance.authenticate(AuthMode.USE_SHAREDPREF);
                }
                else {
                    instance.authenticate(AuthMode.DISPLAY_AUTHDIALOG);
                }
            }
        }
    }
    
    DismissController(final ScreenPref pref) {
        super();
        this.pref = pref;
    }
}
