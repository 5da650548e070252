/*
 * Asks its RemoteService to update content on each connectivity broadcast that does not report the
 * network as lost.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Reloads a remote screen's data when the network comes up. Registered by RemoteService while the
 * screen is resumed.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private RemoteService service;

    ConnectivityReceiver(RemoteService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_NO_CONNECTIVITY counts as connected, so a broadcast without the extra
        // also triggers an update.
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            service.updateContent();
        }
    }
}
