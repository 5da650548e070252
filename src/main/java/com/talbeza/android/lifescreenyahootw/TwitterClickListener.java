/*
 * Opens the Twitter settings screen when an access token exists. Otherwise it starts sign-in by
 * showing an authorization dialog for the token URL, which refreshes the screen when dismissed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrTwitter;

final class TwitterClickListener implements View.OnClickListener {

	
	final ScreenPref screenPref;
	
	
	TwitterClickListener(ScreenPref screenPref) {
		this.screenPref = screenPref;
	}
	
	
	@Override public final void onClick(View view) {
		ContentMgrTwitter content = ContentMgrTwitter.getInstance(view.getContext());

		if (content.hasAccessToken()) {
			Intent intent = new Intent(view.getContext(), ScreenPrefTwitter.class);
			
			screenPref.startActivity(intent);
		} else {
			ConnectivityManager connectivity = (ConnectivityManager)screenPref.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// With no active or connecting network, or when the URL cannot be fetched, it only
			// refreshes the service states instead of opening the dialog.
			if (connectivity.getActiveNetworkInfo() == null || !connectivity.getActiveNetworkInfo().isConnectedOrConnecting()) {
				screenPref.refreshServiceStates();
			} else {
				try {
					String url = content.getAuthorizationUrl();		
					// The dialog is stored in screenPref.dialog before its dismiss listener is set
					// and it is shown.
					screenPref.dialog = new TwitterAuthDialog(view.getContext(), url);
					screenPref.dialog.setOnDismissListener(new DismissRefreshListener(this, view));
					screenPref.dialog.show();
				} catch (ContentMgrException between) {
					screenPref.refreshServiceStates();
				}
			}
		}
	}
}
