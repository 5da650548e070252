/*
 * Runs when the user confirms the deletion dialog. It clears the stored Twitter access token,
 * closes the dialog, and then starts the main activity and the settings screen through the
 * preference screen it reaches via the owning listener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbeza.android.contentmgr.ContentMgrTwitter;

/**
 * Accepts a confirmation to delete the Twitter account data and
 * restarts the main screen and the settings.
 * @see DialogInterface.OnClickListener
 */
final class TwitterLogoutConfirmListener implements DialogInterface.OnClickListener {
	private TwitterDeleteAccountListener owner;
    private ContentMgrTwitter twitter;

    TwitterLogoutConfirmListener(TwitterDeleteAccountListener owner, ContentMgrTwitter twitter) {
    	this.owner = owner;
        this.twitter = twitter;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The token is cleared first, so it is already gone before either activity below is
        // started.
        twitter.clearAccessToken();

        dialog.dismiss();
        
        owner.prefScreen.startActivity(new Intent(owner.prefScreen.getApplicationContext(), NFLifeScreenYahooTWActivity.class));
        // The settings screen is started second, so with default launch flags it lands above the
        // main activity.
        owner.prefScreen.startActivity(new Intent(owner.prefScreen.getApplicationContext(), ScreenPref.class));
    }
}
