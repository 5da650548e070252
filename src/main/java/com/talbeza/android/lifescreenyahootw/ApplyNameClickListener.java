package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

// 「適用」ボタンの処理
final class ApplyNameClickListener implements DialogInterface.OnClickListener {

    // 呼び出し元となる RSSのURL変更画面
    private RssUrlPreferenceClickListener host;
    // RSSのURL名を保持する
    private EditText text;

    ApplyNameClickListener(RssUrlPreferenceClickListener host, EditText text) {

        this.host = host;
        this.text = text;
    }

    /**
     * An empty field is saved as an empty URL; nothing here checks it.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 呼び出し元の「RSSのURL設定画面」へ完了と返事する。
        this.host.settings.setResult(Activity.RESULT_OK);
        // RSSフィードのURL名変更処理を行う
        this.host.settings.feed.url = this.text.getText().toString();
        this.host.preference.setSummary(this.host.settings.feed.url);
        RssDatabase.updateFeed(this.host.settings.feed);

        // The feed is saved first, then loaded again by feedId and handed to RssFeedTask for a
        // fresh fetch.
        FeedItem targetFeed = this.host.settings.feedDao
        .getFeed(this.host.settings.feedId);
        new RssFeedTask(this.host.settings).execute(new FeedItem[] {targetFeed});

    }
}
