/*
 * Negative-button handler for the Facebook delete-account confirmation, which closes it and leaves
 * the account as it is.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class FacebookDeleteCancelListener implements DialogInterface.OnClickListener {
	private FacebookDeleteAccountListener owner = null;
	
	FacebookDeleteCancelListener(final FacebookDeleteAccountListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// cancel(), unlike dismiss(), also fires the dialog's cancel listener.
		dialog.cancel();
	}
	
}
