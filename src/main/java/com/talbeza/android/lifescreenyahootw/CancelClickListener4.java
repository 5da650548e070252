package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

final class CancelClickListener4 implements DialogInterface.OnClickListener {
	private FacebookDeleteAccountListener owner = null;
	
	CancelClickListener4(final FacebookDeleteAccountListener o){
		this.owner = o;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// cancel(), unlike dismiss(), also fires the dialog's cancel listener.
		dialog.cancel();
	}
	
}
