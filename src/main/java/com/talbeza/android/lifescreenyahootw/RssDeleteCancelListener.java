/*
 * Cancel-button handler of the RSS feed delete confirmation; it reaches the settings screen
 * through RssDeleteClickListener's settings field and leaves the feed and the screen untouched.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

// RSSフィード削除画面がキャンセルとなった時、呼び出し元へ通知する。
final class RssDeleteCancelListener implements
        DialogInterface.OnClickListener {
    // 呼び出し元となる RSSフィード削除画面
    private RssDeleteClickListener activity;

    RssDeleteCancelListener(RssDeleteClickListener activity) {
        this.activity = activity;
    }

    /**
     * Only the canceled result is set; unlike the OK path, the screen is not finished here.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 呼び出し元の「RSSトップ画面」へキャンセルと返事する。
        this.activity.settings.setResult(Activity.RESULT_CANCELED);
    }
}
