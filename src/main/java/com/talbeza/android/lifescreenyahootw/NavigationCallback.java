/*
 * Completes a pending app assignment when its action fires. It uses the pendingPath set by a long
 * click in the app list and the savedPath of a chosen slot. Both paths are cleared on every exit,
 * so each pending assignment is used at most once.
 */
package com.talbeza.android.lifescreenyahootw;

import garleto.ActionListener;
import garleto.ListIter;
import garleto.ListPath;

final class NavigationCallback implements ActionListener {

	
	private NFLifeScreenYahooTWActivity activity;
	
	private boolean running;
	
	
	NavigationCallback(NFLifeScreenYahooTWActivity activity) {
		this.activity = activity;
	}
	
	
	@Override public final void onAction() {
		if (!running) {
			running = true;
			
			// Populate a slot when it is empty and a pending activation is present
			if (activity.pendingPath != null) {
				ListIter appListIter = new ListIter(activity.appListModel, activity.pendingPath);
				String pack = activity.appListModel.getStringValue(appListIter, "packagename");
				
				// An entry for this launcher's own package is refused with a duplicate warning.
				if (pack != null && pack.equals(activity.getApplication().getPackageName())) {
					activity.showDuplicateAppWarning();
					
					activity.pendingPath = null;
					activity.savedPath = null;
					
					running = false;
					
					return;
				}
				
				if (activity.savedPath == null) {
					boolean emptyFound = false;
					
					// Without a chosen slot, it only checks slots 1 to 15 for one whose style is
					// empty and warns when none is found; nothing is copied here.
					for (int c = 1; c < 16; c++) {
						ListPath tmpPath = new ListPath(c);
						ListIter tmpIter = new ListIter(activity.shortcutModel, tmpPath);
						
						if (activity.shortcutModel.getStringValue(tmpIter, "style").equals("empty")) {
							emptyFound = true;
							
							break;
						}
					}
					
					if (!emptyFound) {
						activity.showRingFullWarning();
					}
				} else {
					// An app that already has a shortcut is refused; otherwise it is copied into
					// the saved slot.
					if (activity.hasShortcutFor(activity.pendingPath)) {
						activity.savedPath = null;
						activity.pendingPath = null;
						
						running = false;
						
						activity.showDuplicateAppWarning();
						
						return;
					} else {
						activity.copyAppToSlot(activity.pendingPath, activity.savedPath);
					}
				}
			}
			
			activity.savedPath = null;
			activity.pendingPath = null;
			
			running = false;
		}
	}
}
