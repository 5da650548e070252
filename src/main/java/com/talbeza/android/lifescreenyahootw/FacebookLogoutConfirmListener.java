/*
 * Positive-button handler of the Facebook delete-account confirmation: it logs the
 * ContentMgrFacebook out, closes the dialog and reopens the main activity with the preference
 * screen over it.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

final class FacebookLogoutConfirmListener implements DialogInterface.OnClickListener {
	private FacebookDeleteAccountListener owner = null;
	private ContentMgrFacebook facebook = null;

	FacebookLogoutConfirmListener (final FacebookDeleteAccountListener owner, final ContentMgrFacebook facebook) {
		this.owner = owner;
		this.facebook = facebook;
	}
	
	/**
	 * Logs out before closing the dialog. The main activity starts first and ScreenPref second, so
	 * ScreenPref opens on top.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		facebook.logout();

		dialog.dismiss();
		// No intent flags are set, so each activity's launch mode alone decides whether a new
		// instance is created.
		owner.screen.startActivity(new Intent(owner.screen.getApplicationContext(), NFLifeScreenYahooTWActivity.class));
		owner.screen.startActivity(new Intent(owner.screen.getApplicationContext(), ScreenPref.class));
	}
}
