/*
 * Switches the embedded activity shown in a local activity manager when a shortcut is selected,
 * and marks it inactive when it is deselected. Selection reads the activity name and launch action
 * from the shortcut row. It reuses the Embedded object cached under that name and passes that
 * object's key to the started activity as the garleto.embeddedKey extra. After each selection,
 * widgets are attached only for the Home entry while the selection value is 1.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ComponentName;
import android.content.Intent;

import garleto.Activity;
import garleto.Embedded;
import garleto.ListIter;
import garleto.SelectListener;

final class EmbeddedActivityListener implements SelectListener {
	
	private NFLifeScreenYahooTWActivity activity;
	
	private boolean running;
	
	EmbeddedActivityListener(NFLifeScreenYahooTWActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onItemSelected(ListIter iter) {
		if (!running) {
			running = true;
			
			String activityName = activity.shortcutModel.getStringValue(iter, "activityName");
			String launchIntent = activity.shortcutModel.getStringValue(iter, "launchIntent");
			
			if (activityName != null && launchIntent != null && activityName.length() > 0 && launchIntent.length() > 0) {
				Embedded embedded = (Embedded) activity.cache.get(activityName);
				Activity localActivity = (Activity)activity.localActivityManager.getActivity(activityName);
				
				// An already running local activity is restarted with an explicit component, but
				// only when its Embedded is cached.
				if (localActivity != null) {
					// Already running: bring it back and reactivate the embedded view
					if (embedded != null) {
						Intent intent = new Intent(launchIntent);
						intent.setComponent(new ComponentName(localActivity, localActivity.getClass().getName()));
						intent.putExtra("garleto.embeddedKey", embedded.getKey());
						activity.localActivityManager.startActivity(activityName, intent);
						embedded.setActive(true);
					}
				} else {
					if (embedded == null) {
						embedded = (Embedded) activity.embeddedFactory.create(activityName);
						// The factory result is cached under the activity name before it is
						// null-checked.
						activity.cache.put(activityName, embedded);
					}
					
					if (embedded != null) {
						Intent intent = new Intent(launchIntent);
						intent.putExtra("garleto.embeddedKey", embedded.getKey());
						activity.localActivityManager.startActivity(activityName, intent);
					}
				}
			}
			
			// This runs even when the row had no name or action. Calling equals on the literal
			// keeps a null name from throwing.
			if ("Home".equals(activityName) && activity.selection.getValue() == 1) {
				activity.attachWidgets();
			} else {
				activity.detachWidgets();
			}

			running = false;
		}
	}
	
	@Override public final void onItemDeselected(ListIter iter) {
		String activityName = activity.shortcutModel.getStringValue(iter, "activityName");
		Activity localActivity = (activityName != null ? (Activity)activity.localActivityManager.getActivity(activityName) : null);
		
		if (localActivity != null) {
			Embedded embedded = (Embedded) activity.cache.get(activityName);
			
			if (embedded != null) {
				embedded.setActive(false);
			}
		}
	}
}
