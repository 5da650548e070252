package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

/**
 * Opens the Facebook settings screen when a token is already saved. Otherwise it confirms and
 * starts login, but only with a network.
 */
final class FacebookLoginClickListener implements View.OnClickListener {
  final ScreenPref pref;
  
  FacebookLoginClickListener(ScreenPref screenpref1) {
    this(screenpref1, (byte) 0);
  }
  
  private FacebookLoginClickListener(ScreenPref screenpref1, byte b) {
    pref = screenpref1;
  }
  
  @Override
  public final void onClick(View view) {
    ContentMgrFacebook contentmgr = ContentMgrFacebook.getInstance(view.getContext());
    // A saved token skips both the network check and the login dialog.
    if (contentmgr.hasSavedToken()) {
      Intent intent = new Intent(view.getContext(), ScreenPrefFacebook.class);
      pref.startActivity(intent);
    } else {
          ConnectivityManager connectivitymanager = (ConnectivityManager)pref.getSystemService("connectivity");
      // A null active network counts as offline and goes to the error branch.
      if (connectivitymanager.getActiveNetworkInfo() != null && connectivitymanager.getActiveNetworkInfo().isConnectedOrConnecting()) {
        ScreenPref screenpref = pref;
        // The runnable that opens the login dialog is only run after OK is pressed in the
        // confirmation.
        ShowFacebookDialogRunnable showfacebookdialogrunnable = new ShowFacebookDialogRunnable(this, contentmgr, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(screenpref);
        builder.setTitle(R.string.facebook_login_confirmation_title);
        builder.setMessage(R.string.facebook_login_confirmation_message);
        builder.setPositiveButton(screenpref.getResources().getString(android.R.string.ok), new ConfirmClickListener3(screenpref, showfacebookdialogrunnable));
        builder.setNegativeButton(screenpref.getResources().getString(android.R.string.cancel), new DismissClickListener2(screenpref));
        builder.create();
        builder.show();
      } else {
            pref.showConnectionError();
      }
    }
  }
}
