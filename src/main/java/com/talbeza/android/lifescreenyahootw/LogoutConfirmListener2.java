package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class LogoutConfirmListener2 implements DialogInterface.OnClickListener {
	private DeleteAccountPreferenceListener2 activity = null;
	private EvernoteAuthDialog evernoteAuth = null;
	
	LogoutConfirmListener2(
			final DeleteAccountPreferenceListener2 a,
			final EvernoteAuthDialog dialog){
		this.activity = a;
		this.evernoteAuth = dialog;
	}
	
	/**
	 * Resets Evernote auth before closing the dialog, then finishes the preference screen.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		EvernoteAuthDialog.restartAuth();
		dialog.dismiss();
		activity.pref.finish();
	}

}
