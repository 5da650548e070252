/*
 * Handles activation of a theme list item. It reads the item's id and, when the id is present and
 * not equal to the fixed marker string, opens a theme page URL with that id as its vol parameter.
 * The page opens in a new task through a view intent, and the URL is logged. A missing model, a
 * null id or a missing browser does nothing.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListModel;

// UIアクション（テーマ表示）
final class ThemeOpenCallback implements ActivateListener {

    private YahooLife life;

    ThemeOpenCallback(YahooLife life) {
        this.life = life;
    }

    // 多重起動抑制
    private boolean running;

    @Override
    public void activate(ListIter it, boolean longPush) {
        // running is reset before the method returns, so it only prevents nested activations.
        if (!running) {
            running = true;
            ListModel m = life.list.getModel();
            if (m != null) {
                {
                    String packId = m.getStringValue(it, "id");
                    // Items whose id equals this fixed marker get no page opened.
                    if (packId != null && !packId.equals("ACCESS_B03ETYRE_EMPTY")) {
                    	// %s is replaced by the pack id, so the id text goes straight into the
                    	// query string.
                    	String url = String.format("http://tw.m.yahoo.com/w/lifestyle/theme_volume.php?vol=%s&lang=zh-hant-tw&.intl=tw&client=YOUR_CLIENT_ID",packId);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent( Intent.ACTION_VIEW,uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            Log.i("YahooLife",url);
                            this.life.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ブラウザがなかった場合
                        }
                    }
                }
            }
            running = false;
        }
    }
}
