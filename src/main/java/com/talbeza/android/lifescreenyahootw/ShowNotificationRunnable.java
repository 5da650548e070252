package com.talbeza.android.lifescreenyahootw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

//デバッグビルドのときに status を通知領域に表示するためのRunnable
final class ShowNotificationRunnable implements Runnable {

    // 呼び出し元となるタスク
    private RemoteServiceTimerTask host;

    /**
     * Keeps the calling task; every step in run() reaches the service through host.service.
     */
    ShowNotificationRunnable(RemoteServiceTimerTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // updateContent runs on every call, whether or not the notification below is shown.
        host.service.updateContent();
        // A notification is shown only when the app is debuggable and status is non-empty;
        // otherwise the run ends after updateContent.
        if(((this.host.service.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                && this.host.service.status.length() > 0) { //デバッグビルドの時のみ処理する
            NotificationManager notifyMgr;
            notifyMgr = (NotificationManager) this.host.service
            .getSystemService(Context.NOTIFICATION_SERVICE);

            //通知した時に遷移するActivityを設定する
            ComponentName compName = new ComponentName(
                    this.host.service.getPackageName(), this.getClass()
                    .getName());

            //通知した時に遷移するActivityを設定する
            Intent intent = new Intent();
            intent.setComponent(compName);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    this.host.service.getApplicationContext(), 0,
                    intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            // Each run posts under id 1, so a new status replaces the previous notification
            // instead of adding another.
            Notification notification = new Notification(R.drawable.appicon,
                    this.host.service.status, System.currentTimeMillis());
            // The status text is the title; no detail text is set.
            notification.setLatestEventInfo(
                    this.host.service.getApplicationContext(),
                    this.host.service.status,null,
                    contentIntent);

            //IDを1として通知する
            notifyMgr.notify(1, notification);
        }
    }
}
