/*
 * Handles activation of a row in the note list. It reads the row's Guid column and starts one of
 * three intents. If the row holds the login-error marker, it resets the content manager's
 * placeholder and opens ScreenPref with type "evernote". Otherwise it opens the note by GUID in
 * the installed app, or it opens a browser URL built from the GUID. The running flag drops
 * activations that arrive while one is still being handled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talbeza.android.contentmgr.ContentTag;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListModel;

final class EvernoteItemClickListener implements ActivateListener {
    private Evernote evernote;
    private boolean running;

    /* package private */EvernoteItemClickListener(Evernote evernote) {
        this.evernote = evernote;
    }

    @Override
    public void activate(ListIter position, boolean continuous) {
        // 即時再入を避ける
        if (running) {
            return;
        }
        running = true;

        ListModel model = evernote.evernoteList.getModel();
        // The flag is reset before this early return; otherwise every later activation would be
        // ignored.
        if (model == null) {
            running = false;
            return;
        }
        String guid = model.getStringValue(position, ContentTag.Guid.toString());
        // A row without a Guid value launches nothing.
        if (guid != null) {
            Intent intent;
            // ログインエラーの場合は設定画面を開く
            if (guid.equals("Login error")) {
                if (evernote.contentMgr != null) {
                    evernote.contentMgr.resetPlaceholder();
                }
                intent = new Intent(evernote.getApplicationContext(), ScreenPref.class);
                intent.putExtra("type", "evernote");
            } else {
                // Evernote がインストールされていればノートのGUIDを送信する
                if (evernote.evernoteInstalled) {
                    intent = new Intent();
                    intent.setAction("com.evernote.action.VIEW_NOTE");
                    intent.putExtra("NOTE_GUID", guid); // ノートのGUIDを送信
                } else {
                    // For example, GUID "abc" gives a URL ending in "&n=abc&b=0".
                    String url = String.format("https://www.evernote.com/Home.action#v=t&n=%s&b=0",
                            guid);
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }

            // Intentを実行
            try {
                // If no activity can handle the intent, the exception is swallowed and the screen
                // stays as it is.
                evernote.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
        running = false;
    }
}
