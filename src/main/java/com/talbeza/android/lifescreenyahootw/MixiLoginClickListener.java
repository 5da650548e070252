/*
 * Handles the mixi login button on the preferences screen. With a stored refresh token it opens
 * the mixi settings screen. Otherwise, if a network is connected or connecting, it opens a
 * MixiAuthDialog on the authorization page; without a network it shows the connection error.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.talbeza.android.contentmgr.ContentMgrMixi;

final class MixiLoginClickListener implements View.OnClickListener {
	
	final ScreenPref pref;
	
	
	MixiLoginClickListener(ScreenPref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(View v) {
			if(ContentMgrMixi.getInstance(v.getContext()).hasRefreshToken()){
				Intent intent = new Intent(pref.getApplicationContext(),
						ScreenPrefMixi.class);
				pref.startActivity(intent);		
			} else {
				boolean isconnected = true;
				ConnectivityManager localCM = (ConnectivityManager) pref
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = localCM.getActiveNetworkInfo();
				// A null NetworkInfo means no active network and counts as disconnected.
				if (info != null) {
					isconnected = info.isConnectedOrConnecting();
				} else {
					isconnected = false;
				}
				if (isconnected == true) {
					String url = "";
					url = ("https://mixi.jp/connect_authorize.pl?client_id=YOUR_MIXI_CLIENT_ID&response_type=code&scope=r_updates%20r_profile&display=touch");
					// The dialog is kept in pref.dialog, and its dismiss listener gets this
					// listener and the clicked view.
					pref.dialog = new MixiAuthDialog(v.getContext(),
									url);
					pref.dialog.setOnDismissListener(new InvalidateOnDismissListener(
									this, v));
					pref.dialog.show();						
				} else { // return error.
					pref.showConnectionError();
				}
			}
	}
}
