/*
 * Toggle handler that gives a short one-shot vibration, clears the selection on the Wi-Fi toggle,
 * then flips Wi-Fi through the WifiManager. Enabled becomes disabled, and disabled becomes
 * enabled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.os.Vibrator;

import garleto.ToggleListener;

final class WifiToggleAction implements ToggleListener {
	private SystemSettings settings = null;
	WifiToggleAction(SystemSettings settings){
		this.settings = settings;
	}

	@Override
	public final void onToggle() {
		long[] pattern = {0, 1, 40, 41};
		Vibrator vibrator = (Vibrator)settings.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
		settings.wifiToggle.setSelected(false);
		if(settings.wifiManager.isWifiEnabled()){
			settings.wifiManager.setWifiEnabled(false);
		}
		else settings.wifiManager.setWifiEnabled(true);
	}

}
