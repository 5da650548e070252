/*
 * Dialog button listener that closes its dialog on any button press, whatever the which index.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private EvernoteDeleteAccountListener activity = null;
	
	DismissClickListener(final EvernoteDeleteAccountListener activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
