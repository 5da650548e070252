package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private DeleteAccountPreferenceListener2 activity = null;
	
	DismissClickListener(final DeleteAccountPreferenceListener2 a){
		this.activity = a;
	}
	
	/**
	 * dismiss(), unlike cancel(), does not fire the dialog's cancel listener.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
