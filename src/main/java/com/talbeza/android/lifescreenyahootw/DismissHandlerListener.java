/*
 * When a dialog is dismissed, posts a ControllerRefreshTask to the given handler. The refresh then
 * runs later on that handler's thread instead of inside the dismiss callback.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissHandlerListener implements DialogInterface.OnDismissListener{
	final Evernote activity;
	private Handler handler;
	DismissHandlerListener(final Evernote activity, final Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	@Override public final void onDismiss(final DialogInterface dialog) {
		handler.post(new ControllerRefreshTask(this));
	}
}
