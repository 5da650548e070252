/*
 * Positive-button handler for ContentMgrMixi logout: it clears the stored refresh token, closes
 * the dialog, and reopens the main activity with the preference screen over it.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbeza.android.contentmgr.ContentMgrMixi;

/**
 * A listener for start Activity buttons on dialogs.
 */
final class MixiLogoutConfirmListener implements DialogInterface.OnClickListener {
  private DeleteAccountClickListener owner;
  private ContentMgrMixi mixi;

  MixiLogoutConfirmListener(DeleteAccountClickListener owner, ContentMgrMixi mixi) {
    this.owner = owner;
    this.mixi  = mixi;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The refresh token is cleared before anything is started. ScreenPref is started second, so it
    // opens above the main activity.
    mixi.clearRefreshToken();
    // If clearRefreshToken throws, nothing after it runs and the dialog stays open.
    dialog.dismiss();
    owner.preferences.startActivity(
        new Intent(owner.preferences.getApplicationContext(), NFLifeScreenYahooTWActivity.class));
    owner.preferences.startActivity(
        new Intent(owner.preferences.getApplicationContext(), ScreenPref.class));
  }
}
