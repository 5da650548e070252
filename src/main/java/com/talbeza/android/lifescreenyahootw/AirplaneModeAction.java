/*
 * Toggle handler that acts only while the system reports airplane mode off. It then gives a short
 * vibration, clears the selection of the settings screen's Bluetooth toggle and flips the
 * Bluetooth adapter between enabled and disabled. With airplane mode on it does nothing.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import garleto.ToggleListener;

final class AirplaneModeAction implements ToggleListener {
	private SystemSettings settings = null;
	AirplaneModeAction(SystemSettings settings){
		this.settings = settings;
	}

	@Override
	public final void onToggle() {
		if(Settings.System.getInt(settings.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0){
			long[] pattern = {0, 1, 40, 41};
			Vibrator vibrator = (Vibrator)settings.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the pattern once.
			vibrator.vibrate(pattern, -1);
			settings.bluetoothToggle.setSelected(false);
			// A phone without Bluetooth has no adapter to switch, and its toggle stays off
			if(settings.bluetoothAdapter == null) return;
			if(settings.bluetoothAdapter.isEnabled()) settings.bluetoothAdapter.disable();
			else settings.bluetoothAdapter.enable();
		}
	}

}
