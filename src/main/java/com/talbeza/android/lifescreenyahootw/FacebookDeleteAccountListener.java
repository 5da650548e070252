/*
 * Asks for confirmation before deleting the Facebook account from a settings preference: the click
 * opens a cancelable dialog whose OK button hands the Facebook content manager to a
 * FacebookLogoutConfirmListener and whose cancel button goes to a FacebookDeleteCancelListener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.preference.Preference;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

final class FacebookDeleteAccountListener implements Preference.OnPreferenceClickListener {
  final ScreenPrefFacebook screen;
  
  FacebookDeleteAccountListener(ScreenPrefFacebook screenprefFacebook)
  {
    this(screenprefFacebook, (byte) 0);
  }
  
  private FacebookDeleteAccountListener(ScreenPrefFacebook screenprefFacebook, byte b)
  {
    screen = screenprefFacebook;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // The manager is fetched before the dialog, so the confirm listener already holds it when OK
    // is pressed.
    final ContentMgrFacebook contentmgr = ContentMgrFacebook.getInstance(preference.getContext());
    AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
    builder.setMessage(R.string.settings_delete_account_confirmation);
    builder.setTitle(R.string.settings_delete_account_dialog_title);
    builder.setCancelable(true);
    builder.setPositiveButton(android.R.string.ok, new FacebookLogoutConfirmListener(this, contentmgr));
    builder.setNegativeButton(android.R.string.cancel, new FacebookDeleteCancelListener(this));
    builder.create().show();
    // True tells the preference framework that the click is handled.
    return true;
  }
}
