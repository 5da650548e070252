/*
 * Opens the url stored in the activated list row through the system ACTION_VIEW handler in a new
 * task. Rows without a url do nothing, and a missing handler is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import garleto.ActivateListener;
import garleto.ListIter;

final class BrowserLinkHandler implements ActivateListener {
	private Browser browser = null;
	private boolean handling = false;

	BrowserLinkHandler(final Browser browser){
		this.browser = browser;
	}
	
	@Override
	public final void activate(final ListIter iter, final boolean press) {
		// The flag drops activations that arrive while one is being handled.
		if(handling) return;
		handling = true;

		String url = browser.listModel.getStringValue(iter, "url");
		
		if (url != null) {
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				browser.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}

		handling = false;
	}
}
