/*
 * Chooses what activating a call-log row opens. Rows of style "A" view that call's entry, found by
 * appending the row's Id to the call log manager's content URI. The row labelled
 * CallLog.dialAppLabel opens the dialer. Any other row opens the contacts list. Each start runs in
 * its own try block, and a missing handler is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import garleto.ActivateListener;
import garleto.ListIter;

final class CallLogItemHandler implements ActivateListener {
	private CallLog callLog = null;
	private boolean handling = false;

	CallLogItemHandler(final CallLog callLog){
		this.callLog = callLog;
	}
	
	@Override
	public final void activate(final ListIter iter, final boolean press) {
		// Activations that arrive while one is being handled are dropped.
		if(handling) return;
		handling = true;
		
		Intent intent = null;
		
		if(this.callLog.listModel.getStringValue(iter, "style").equals("A")){
			final String callId = this.callLog.listModel.getStringValue(iter, "Id");
			// A style-A row without an Id leaves intent null, so nothing is started.
			if(callId != null){
				final Uri callUri = Uri.withAppendedPath(callLog.callLogMgr.contentUri, callId);

				intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(callUri);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		else if(this.callLog.listModel.getStringValue(iter, "contactName").equals(CallLog.dialAppLabel)){
			intent = new Intent(Intent.ACTION_DIAL);
		}
		else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
		}
		if(intent != null){
			try {
				callLog.startActivity(intent);
			} catch (ActivityNotFoundException e) { }
		}
		
		handling = false;
	}

}
