/*
 * Builds the Facebook auth URL and stores a new FacebookAuthDialog for it in the owner's pref. It
 * then attaches a FacebookDismissRefreshListener and shows the dialog. The listener is set before
 * show, so even an early close is reported.
 */
package com.talbeza.android.lifescreenyahootw;

import android.view.View;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

final class ShowFacebookDialogRunnable implements Runnable {
	final FacebookLoginClickListener owner;
	private ContentMgrFacebook facebook;
	final View view;
	
	ShowFacebookDialogRunnable(
			final FacebookLoginClickListener owner,
			final ContentMgrFacebook facebook,
			final View view){
		this.owner = owner;
		this.facebook = facebook;
		this.view = view;
	}
	
	@Override
	public final void run() {
		final String url = facebook.buildAuthUrl();
		owner.pref.dialog = new FacebookAuthDialog(view.getContext(), url);
		owner.pref.dialog.setOnDismissListener(new FacebookDismissRefreshListener(this));
		owner.pref.dialog.show();
	}
}
