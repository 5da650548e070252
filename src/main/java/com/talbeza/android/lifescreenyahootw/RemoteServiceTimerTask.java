/*
 * On each timer run, this task passes a new ShowNotificationRunnable, built around itself, to
 * service.runOnUiThread.
 */
package com.talbeza.android.lifescreenyahootw;

import java.util.TimerTask;

final class RemoteServiceTimerTask extends TimerTask {
    // Fields
    final RemoteService service;

    RemoteServiceTimerTask(RemoteService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.runOnUiThread(new ShowNotificationRunnable(this));
    }
}
