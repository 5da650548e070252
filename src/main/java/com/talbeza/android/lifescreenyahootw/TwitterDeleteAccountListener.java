/*
 * Handles a click on a settings preference by showing a cancelable confirmation dialog. Its OK
 * button goes to a listener that holds the Twitter content manager, and its Cancel button goes to
 * a listener that only cancels the dialog.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.preference.Preference;

import com.talbeza.android.contentmgr.ContentMgrTwitter;

/**
 * Displays a prompt to confirm that the user wants to delete all
 * account data from the system.
 */
final class TwitterDeleteAccountListener implements Preference.OnPreferenceClickListener {
    /**
     * This is the owning preference screen. The OK listener reaches it through this field to start
     * activities.
     */
    final ScreenPrefTwitter prefScreen;

    TwitterDeleteAccountListener(ScreenPrefTwitter prefScreen) {
        this.prefScreen = prefScreen;
    }
    
    public final boolean  onPreferenceClick(Preference p) {
        // The manager is fetched now so it can be handed to the OK listener. Nothing is cleared
        // unless the user confirms.
        ContentMgrTwitter twitter = ContentMgrTwitter.getInstance(p.getContext());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(p.getContext());
        builder.setMessage(R.string.settings_delete_account_confirmation);
        builder.setTitle(R.string.settings_delete_account_dialog_title);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok,
            new TwitterLogoutConfirmListener(this, twitter));
        builder.setNegativeButton(android.R.string.cancel, new TwitterDeleteCancelListener(this));
        AlertDialog confirmDialog = builder.create();
        
        confirmDialog.show();
        
        // Returning true marks the click as handled.
        return true;
    }
}
