package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.preference.Preference;

import com.talbeza.android.contentmgr.ContentMgrMixi;

final class DeleteAccountClickListener implements Preference.OnPreferenceClickListener {
	final ScreenPrefMixi preferences;
	
	DeleteAccountClickListener(final ScreenPrefMixi preferences){
		this.preferences = preferences;
	}

	/**
	 * Asks for confirmation first. OK runs MixiLogoutConfirmListener with the mixi manager and
	 * Cancel runs CancelDialogListener. Because the dialog is cancelable, Back closes it without
	 * either. Returning true marks the click handled.
	 */
	@Override
	public final boolean onPreferenceClick(final Preference pref) {
		final ContentMgrMixi mixi = ContentMgrMixi.getInstance(pref.getContext());

		AlertDialog.Builder builder = new AlertDialog.Builder(pref.getContext());
		builder.setMessage(R.string.settings_delete_account_confirmation);
		builder.setTitle(R.string.settings_delete_account_dialog_title);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new MixiLogoutConfirmListener(this, mixi));
		builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
		builder.create().show();
		
		return true;
	}
}
