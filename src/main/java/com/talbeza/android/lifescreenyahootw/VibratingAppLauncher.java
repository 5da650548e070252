/*
 * Launches the app named by an activated settings list row after a short vibration. The launch is
 * skipped when the package manager finds no default activity for the intent.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import garleto.ActivateListener;
import garleto.ListIter;

final class VibratingAppLauncher implements ActivateListener {


	private SystemSettings settings;
	
	private boolean running;
	
	
	VibratingAppLauncher(SystemSettings settings) {
		this.settings = settings;
	}
	
	
	@Override public final void activate(ListIter iter, boolean longClick) {
		if (!running) {
			running = true;
			
			String packageName = settings.listModel.getStringValue(iter, "packageName");
			String className = settings.listModel.getStringValue(iter, "className");
			
			if (packageName != null && className != null && packageName.length() > 0 && className.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setComponent(new ComponentName(packageName, className));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				// The pattern alternates off and on in milliseconds: wait 0, vibrate 1, wait 40,
				// vibrate 41. Repeat index -1 plays it once.
				final long[] pattern = { 0, 1, 40, 41 };
				
				((Vibrator)settings.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
								
				// The vibration happens first, so it plays even when this resolution check then
				// fails.
				if (settings.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
					try {
						settings.startActivity(intent);
					} catch (ActivityNotFoundException between) {
					}
				}
			}
			
			running = false;
		}
	}
}
