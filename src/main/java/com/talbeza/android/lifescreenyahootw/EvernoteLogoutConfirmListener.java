/*
 * Positive-button handler of the confirmation that EvernoteDeleteAccountListener shows; it reaches
 * the preference screen through that listener's pref field.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class EvernoteLogoutConfirmListener implements DialogInterface.OnClickListener {
	private EvernoteDeleteAccountListener activity = null;
	private EvernoteAuthDialog evernoteAuth = null;
	
	EvernoteLogoutConfirmListener(
			final EvernoteDeleteAccountListener activity,
			final EvernoteAuthDialog dialog){
		this.activity = activity;
		this.evernoteAuth = dialog;
	}
	
	/**
	 * Resets Evernote auth before closing the dialog, then finishes the preference screen.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		EvernoteAuthDialog.restartAuth();
		dialog.dismiss();
		// The dialog is dismissed before the screen finishes, so its window is not left attached
		// to a finishing activity.
		activity.pref.finish();
	}

}
