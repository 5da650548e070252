/*
 * On each click of the delete-account preference, builds and shows a new confirmation dialog whose
 * positive button goes to EvernoteLogoutConfirmListener and negative to DismissClickListener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * Asks for confirmation before deleting the Evernote account. OK hands the auth manager to the
 * logout listener.
 */
final class EvernoteDeleteAccountListener implements Preference.OnPreferenceClickListener {
    /**
     * Package-visible so that EvernoteLogoutConfirmListener can finish this preference screen
     * after logout.
     */
    final ScreenPrefEvernote pref;

    EvernoteDeleteAccountListener(ScreenPrefEvernote pref) {
        this.pref = pref;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // 再度ダイアログ確認のダイアログ表示
        EvernoteAuthDialog mgr = EvernoteAuthDialog.getInstance(preference.getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
        builder.setMessage(R.string.settings_delete_account_confirmation);
        builder.setTitle(R.string.settings_delete_account_dialog_title);
        // Cancelable, so Back closes the dialog without logging out.
        builder.setCancelable(true);

        // イベントハンドラ
        builder.setPositiveButton(android.R.string.ok, new EvernoteLogoutConfirmListener(this, mgr));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));

        // A new dialog is built for every click; nothing is cached between clicks.
        AlertDialog dlg = builder.create();
        dlg.show();

        // Returning true marks the click as handled.
        return true;
    }
}
