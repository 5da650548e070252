/*
 * OK-button handler of the RSS feed delete confirmation: it reports RESULT_OK, removes the feed
 * whose id is the settings screen's feedId through RssDatabase, and closes that screen.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

// 「OK」ボタンの処理
final class RssDeleteConfirmListener implements
DialogInterface.OnClickListener {
    // 呼び出し元となる  RSSフィード削除画面
    private RssDeleteClickListener activity;

    RssDeleteConfirmListener(RssDeleteClickListener activity) {
        this.activity = activity;
    }

    /**
     * setResult comes before finish() so the result is delivered to the caller. The feed is
     * deleted by feedId.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

        // 呼び出し元の「RSSトップ画面」へ完了と返事する。
        this.activity.settings.setResult(Activity.RESULT_OK);
        // RSSフィードの削除処理を行う
        RssDatabase.deleteFeed(this.activity.settings.feedId);
        // RSSフィード削除画面を終了させる。
        this.activity.settings.finish();
    }
}
