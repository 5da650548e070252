/*
 * Handles activation of an RSS list item by opening its link value in a new task with a view
 * intent. A null link does nothing. If no activity can handle the intent, it is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import garleto.ActivateListener;
import garleto.ListIter;

// リンク選択時ダイアログ表示
final class OpenLinkCallback implements ActivateListener {

    private Rss          rss;
    OpenLinkCallback(Rss rss) {
        this.rss = rss;
    }

    // 多重起動抑制
    private boolean running;
    @Override
    public void activate(ListIter it, boolean longPush) {
        // Returns at once while an earlier activation is still inside this method.
        if (running) {
            return;
        }
        running = true;
        {
            String url = rss.listModel.getStringValue(it, "link");
            if (url != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The new-task flag lets the viewer start as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    rss.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // ブラウザがなかった場合は何もせずに終了する
                }
            }
        }
        running = false;
    }
}
