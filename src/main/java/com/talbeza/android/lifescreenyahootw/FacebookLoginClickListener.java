/*
 * Handles the Facebook login button on the preferences screen. With a saved token it opens the
 * Facebook settings screen at once. Otherwise, only while a network is connected or connecting, it
 * shows a confirmation dialog whose OK button dismisses it and runs a ShowFacebookDialogRunnable;
 * without a network it shows the connection error.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

final class FacebookLoginClickListener implements View.OnClickListener {
  final ScreenPref pref;
  
  FacebookLoginClickListener(ScreenPref pref) {
    this.pref = pref;
  }
  
  @Override
  public final void onClick(View view) {
    ContentMgrFacebook facebook = ContentMgrFacebook.getInstance(view.getContext());
    if (facebook.hasSavedToken()) {
      Intent intent = new Intent(view.getContext(), ScreenPrefFacebook.class);
      pref.startActivity(intent);
    } else {
          ConnectivityManager connectivityManager = (ConnectivityManager)pref.getSystemService(Context.CONNECTIVITY_SERVICE);
      // getActiveNetworkInfo returns null when no network is active, so that check comes before
      // isConnectedOrConnecting.
      if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
        ShowFacebookDialogRunnable showDialog = new ShowFacebookDialogRunnable(this, facebook, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(pref);
        builder.setTitle(R.string.facebook_login_confirmation_title);
        builder.setMessage(R.string.facebook_login_confirmation_message);
        builder.setPositiveButton(pref.getResources().getString(android.R.string.ok), new DismissThenRunListener(pref, showDialog));
        builder.setNegativeButton(pref.getResources().getString(android.R.string.cancel), new PrefDismissClickListener(pref));
        builder.create();
        builder.show();
      } else {
            pref.showConnectionError();
      }
    }
  }
}
