/*
 * When the URL dialog's cancel button is clicked, sets RESULT_CANCELED on the host's settings
 * activity so the caller sees the change was abandoned.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

// URL変更ダイアログがキャンセルとなった時、呼び出し元へ通知する。
final class PreferenceCancelListener implements DialogInterface.OnClickListener {

    // 呼び出し元となる RSSのURL変更画面
    private RssUrlPreferenceClickListener host;

    PreferenceCancelListener(RssUrlPreferenceClickListener host) {

        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 呼び出し元の「RSSのURL設定画面」へキャンセルと返事する。
        this.host.settings.setResult(Activity.RESULT_CANCELED);
    }
}
