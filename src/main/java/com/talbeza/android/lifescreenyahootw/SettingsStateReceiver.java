/*
 * Keeps the settings screen's toggles in step with system broadcasts for airplane mode, Bluetooth,
 * Wi-Fi and ringer mode. Each broadcast rereads the current state from the system instead of the
 * intent extras, then sets the matching toggle's selected and enabled flags. Bluetooth depends on
 * airplane mode: while airplane mode is on, the Bluetooth toggle stays disabled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

final class SettingsStateReceiver extends BroadcastReceiver {
	
	
	private SystemSettings settings;
	
	
	SettingsStateReceiver(SystemSettings settings) {
		this.settings = settings;
	}
	
	
	@Override public final void onReceive(Context context, Intent intent) {
		try {
			// Any exception, including one from a null action, is swallowed by the outer catch and
			// silently ends the update.
			if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				settings.airplaneModeToggle.setEnabled(true);
				
				// A missing AIRPLANE_MODE_ON setting reads as 0, which means off.
				if (Settings.System.getInt(settings.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
					settings.airplaneModeToggle.setSelected(true);
					
					settings.bluetoothToggle.setSelected(false);
					settings.bluetoothToggle.setEnabled(false);
				} else {
					settings.airplaneModeToggle.setSelected(false);
					
					settings.bluetoothToggle.setEnabled(true);
				}
			} else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int state = settings.bluetoothAdapter.getState();
				
				// Bluetooth can be toggled only when it is settled on or off and airplane mode is
				// off. For example, STATE_TURNING_ON shows as selected but disabled.
				if ((state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) && Settings.System.getInt(settings.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
					settings.bluetoothToggle.setEnabled(true);
					
					if (state == BluetoothAdapter.STATE_ON) {
						settings.bluetoothToggle.setSelected(true);
					} else {
						settings.bluetoothToggle.setSelected(false);
					}
				} else {
					if (state == BluetoothAdapter.STATE_TURNING_ON) {
						settings.bluetoothToggle.setSelected(true);
					} else {
						settings.bluetoothToggle.setSelected(false);
					}
					
					settings.bluetoothToggle.setEnabled(false);
				}
			// WiFiの設定状態をリスナーでキャッチ
			} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Transitional Wi-Fi states show the target state with the toggle disabled.
				// Unknown states leave the toggle untouched.
				switch (settings.wifiManager.getWifiState()) {
					case WifiManager.WIFI_STATE_DISABLING: {
						settings.wifiToggle.setSelected(false);
						settings.wifiToggle.setEnabled(false);
						
						break;
					}
					case WifiManager.WIFI_STATE_DISABLED: {
						settings.wifiToggle.setEnabled(true);
						settings.wifiToggle.setSelected(false);
						
						break;
					}
					case WifiManager.WIFI_STATE_ENABLING: {
						settings.wifiToggle.setSelected(true);
						settings.wifiToggle.setEnabled(false);
						
						break;
					}
					case WifiManager.WIFI_STATE_ENABLED: {
						settings.wifiToggle.setEnabled(true);
						settings.wifiToggle.setSelected(true);
						
						break;
					}
					default: {
						break;
					}
				}
			// 着信モードの設定状態をリスナーでキャッチ
			} else if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
				settings.silentModeToggle.setEnabled(true);
				
				// Any ringer mode other than normal, vibrate included, counts as silent.
				if (settings.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					settings.silentModeToggle.setSelected(false);
				} else {
					settings.silentModeToggle.setSelected(true);
				}
			}
		} catch (Exception ex) {
		}
	}
}
