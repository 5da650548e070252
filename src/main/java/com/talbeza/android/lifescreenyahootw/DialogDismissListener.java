/*
 * When the dialog closes, this listener refreshes the controller's preference service states and
 * invalidates the view's root so the whole window redraws with them.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.view.View;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	
	private DismissController controller;
	
	private View view;
	
	
	DialogDismissListener(DismissController controller, View view) {
		this.controller = controller;
		this.view = view;
	}
	
	
	@Override public final void onDismiss(DialogInterface dialog) {
		controller.pref.refreshServiceStates();
		view.getRootView().invalidate();
	}
}
