/*
 * Vibrates briefly, then flips the system airplane-mode flag to the opposite of its current value
 * and broadcasts the airplane-mode change with the new state. The host screen's airplaneModeToggle
 * view is deselected before the flag is read.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import garleto.ToggleListener;

final class AirplaneModeToggle implements
        ToggleListener{

    private SystemSettings settings;

    AirplaneModeToggle(SystemSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onToggle() {
        // キー入力後のバイブレーション -> onToggle() に移ったことを知らせるバイブレーション。
        // 他のクリックリスナと同じ方法で実装
        long[] pattern = { 0, 1, 40, 41 };
        ((Vibrator) this.settings.getSystemService(Context.VIBRATOR_SERVICE))
        .vibrate(pattern, -1);
        this.settings.airplaneModeToggle.setSelected(false);
        // An unset setting reads as the default 0, so it counts as off and the else branch turns
        // airplane mode on.
        boolean isEnabled = Settings.System.getInt(
                this.settings.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        if (isEnabled) {
            // エアプレーンモードOFF時の動作
            android.provider.Settings.System.putInt(
                    this.settings.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0);
            // エアプレーンモードの実装処理
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // The state extra is the value just written, the negation of the flag read earlier:
            // here it is false.
            intent.putExtra("state", !isEnabled);
            this.settings.sendBroadcast(intent);

        } else {
            android.provider.Settings.System.putInt(
                    this.settings.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 1);
            // エアプレーンモードの実装処理
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // Here the flag was off and 1 was just written, so the state extra is true.
            intent.putExtra("state", !isEnabled);
            this.settings.sendBroadcast(intent);
        }
    }

}
