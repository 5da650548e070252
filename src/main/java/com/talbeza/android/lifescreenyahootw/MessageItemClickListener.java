/*
 * Handles activation of a row in MessageActivity's list. It vibrates briefly and then builds an
 * intent based on the row's style column. A style "A" row opens the conversation whose id is
 * stored in the row. A style "C" row opens the messaging app's conversation list when its path is
 * "0", and its conversation screen for any other path. The package and class names for these come
 * from static fields of MessageActivity. If a needed value is null, no intent is built and nothing
 * starts. The running flag ignores activations that arrive while one is in progress.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListPath;

final class MessageItemClickListener implements ActivateListener {
    private MessageActivity activity;
    private boolean running;

    /* package private */MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void activate(ListIter i, boolean continuous) {
        // 即時再入を避ける
        if (running) {
            return;
        }
        running = true;

        /* Vibratorの振動パターンの設定 */
        final long[] pattern = new long[] {
                0, 1, 40, 41
        };
        /* バイブレーターを制御するクラスの取得 */
        Vibrator vb = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        /* バイブレーターを振動させる */
        vb.vibrate(pattern, -1);

        // intent stays null unless one of the branches below fills it, and a null intent means
        // nothing is launched.
        Intent intent = null;
        // クリックされた行のメッセージ情報を取得
        String type = activity.listModel.getStringValue(i, "style");
        if (type.equals("A")) {
            // 選択押下した時にSMS/MMSのスレッド詳細画面を表示
            // conversationによってSMS詳細やMMS詳細へ飛ぶ。
            String id = activity.listModel.getStringValue(i, "id");
            // IDが取れない場合はIntentを生成しない
            if (id != null) {
                Uri uri = Uri.withAppendedPath(Uri.parse("content://mms-sms/conversations"), id);

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if (type.equals("C")) {
            // Only a path whose string form is "0" opens the conversation list.
            if (new ListPath(i).toString().equals("0")) {
                // 会話一覧画面へ遷移
                // パッケージ名、クラス名が取れない場合はIntent生成しない。
                if ((null != MessageActivity.messagingPackage) && (null != MessageActivity.conversationListActivity)) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName(MessageActivity.messagingPackage, MessageActivity.conversationListActivity);
                    // NEW_TASK is needed because the activity is started from a listener.
                    // RESET_TASK_IF_NEEDED brings an existing messaging task back to its root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }

            } else {
                // 会話画面へ遷移
                // パッケージ名、クラス名が取れない場合はIntent生成しない。
                if ((null != MessageActivity.messagingPackage) && (null != MessageActivity.conversationActivity)) {
                    intent = new Intent();
                    intent.setClassName(MessageActivity.messagingPackage, MessageActivity.conversationActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
            }
        }

        // Intentを実行
        if (intent != null) {
            try {
                // If no activity matches the intent, the exception is swallowed and the row does
                // nothing.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }

        // Reached on every path after the entry guard, so the next activation is accepted.
        running = false;
    }
}
