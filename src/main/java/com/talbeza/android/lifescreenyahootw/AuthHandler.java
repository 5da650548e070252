/*
 * Handler that moves the Evernote login dialog through its steps on the thread it was created on.
 * Starting hides the form, shows progress and runs an AuthThread with the typed account and
 * password. Success closes progress, tells any dismiss listener and closes the form. Failure
 * closes progress and shows the form again.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.Handler;
import android.os.Message;

final class AuthHandler extends Handler {
	
	private EvernoteAuthDialog owner = null;
	
	AuthHandler(final EvernoteAuthDialog owner){
		super();
		this.owner = owner;
	}
	
	@Override 
	public final void handleMessage(final Message msg){
		// 1: start authentication, 2: succeeded, 3: failed
		switch(msg.what){
			case 1: {

				owner.dialog.hide();

				owner.progressDialog.show();
				Thread thread = new AuthThread(
						owner,
						owner.accountBox.getText().toString(),
						owner.passwordBox.getText().toString());
				thread.start();
			}
				break;
			case 2: {
				owner.progressDialog.dismiss();
				
				// The listener is told before the dialog itself is dismissed.
				if (owner.dismissListener != null) {
					owner.dismissListener.onDismiss(owner.dialog);
				}

				owner.dialog.dismiss();

			}
				break;
			case 3: {
				owner.progressDialog.dismiss();
				
				owner.dialog.show();

			} 
				break;
		}
	}

}
