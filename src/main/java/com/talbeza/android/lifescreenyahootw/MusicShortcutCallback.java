/*
 * Handles activation of a music list item. It vibrates, builds an intent from the item's style
 * value, and starts it, ignoring any exception. A1 and C open the music player on API level 9 and
 * above; older levels pick a track list or an album or artist list. A2 views one audio item by Id.
 * The running flag blocks re-entry while a call is in progress.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;

import garleto.ActivateListener;
import garleto.ListIter;

// UIアクション「音楽再生」呼出し
final class MusicShortcutCallback implements ActivateListener {

    private Music music;

    MusicShortcutCallback(Music music) {
        this.music = music;
    }

    // 多重起動抑制
    private boolean running;

    @Override
    public void activate(ListIter it, boolean longPush) {
        // running is cleared at the end of the same call, so it only stops nested activations
        // during the launch.
        if (!running) { // 多重起動抑制
            running = true;
            // キー入力後のバイブレーション -> activate に移ったことを知らせるバイブレーション
            // 他のクリックリスナと同じ方法で実装
            long[] pattern = {0, 1, 40, 41};
            ((Vibrator) this.music.getSystemService(Context.VIBRATOR_SERVICE))
            .vibrate(pattern, -1);

            // リソースから文字列を読み出し(アルバム(A)、アーティスト(A))
            String musicalbum = this.music.getResources().getString(
                    R.string.music_quicklist_album);
            // For style C on older API levels, the item's name is compared with these album and
            // artist labels.
            String musicartist = this.music.getResources().getString(
                    R.string.music_quicklist_artist);
            String tmp;
            String id;

            // アクティビティの起動
            Intent intent = new Intent();
            // style must be non-null because equals is called on it; any value other than A1, A2
            // or C leaves the intent with no action.
            tmp = this.music.listModel.getStringValue(it, "style");
            if (tmp.equals("A1")) {
                // SDK_INT above 8 means API level 9 or later.
                if (Build.VERSION.SDK_INT > 8) {
                    intent.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                } else {
                    intent.setAction(Intent.ACTION_PICK);
                    id = this.music.listModel.getStringValue(it, "Id");
                    intent.setDataAndType(Uri.EMPTY,
                            "vnd.android.cursor.dir/track");
                    // The item's Id is passed as the playlist extra on the track-list pick.
                    intent.putExtra("playlist", id);
                }
            } else if (tmp.equals("A2")) {
                intent.setAction(Intent.ACTION_VIEW);
                // The Id becomes the last path segment of the external audio content URI; for
                // example, Id 42 views item 42.
                id = this.music.listModel.getStringValue(it, "Id");
                intent.setData(Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            } else if (tmp.equals("C")) {
                if (Build.VERSION.SDK_INT > 8) {
                    intent.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                } else {
                    intent.setAction(Intent.ACTION_PICK);
                    tmp = this.music.listModel.getStringValue(it, "name");
                    // A name that matches neither label leaves a pick action with no data or type.
                    if (tmp.equals(musicalbum)) {
                        intent.setDataAndType(Uri.EMPTY,
                                "vnd.android.cursor.dir/album");
                    } else if (tmp.equals(musicartist)) {
                        intent.setDataAndType(Uri.EMPTY,
                                "vnd.android.cursor.dir/artistalbum");
                    }
                }
            }
            // Every exception is swallowed so that a failed launch still reaches the reset of
            // running.
            try {
                this.music.startActivity(intent);
            } catch (Exception e) {
                // 起動できなかった場合は何もしない
            }
            running = false;
        }
    }
}
