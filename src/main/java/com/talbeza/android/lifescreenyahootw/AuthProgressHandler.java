/*
 * Runs an EvernoteAuthDialog's progress dialog from handler messages: what 1 shows it and starts
 * an AuthThread, 2 dismisses it and calls the host's dismiss listener, 3 only dismisses it, and
 * any other value is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.Handler;
import android.os.Message;

final class AuthProgressHandler extends Handler {
	
	private EvernoteAuthDialog host;
	
	AuthProgressHandler(EvernoteAuthDialog authdialog) {
		this(authdialog, (byte)0);
	}
	
	private AuthProgressHandler(EvernoteAuthDialog authdialog, byte b) {
		host = authdialog;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1: {
				host.progressDialog.show();
				new AuthThread(host,null,null).start();
				break;
			  }
			case 2: {
				host.progressDialog.dismiss();
				if (host.dismissListener != null) {
					host.dismissListener.onDismiss(host.dialog);
				}
				break;
			}
		case 3: {
	            host.progressDialog.dismiss();
	            break;
	         }  
		}
	}
}
