/*
 * Opens the calendar app for an activated list row. Rows of style A view an existing event by its
 * id and pass its start and end times. Rows of style C open a new, empty event editor.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import garleto.ActivateListener;
import garleto.ListIter;

final class CalendarEventListener implements ActivateListener {

	
	private CalendarActivity activity;
	
	private boolean running;
	
	
	CalendarEventListener(CalendarActivity activity) {
		this.activity = activity;
	}
	
	
	@Override public final void activate(ListIter iter, boolean longClick) {
		if (!running) {
			running = true;
			
			Intent intent = null;
			
			// The style column picks the branch, so it must be non-null here because equals is
			// called on it.
			String style = activity.listModel.getStringValue(iter, "style");
			
			if (style.equals("A")) {
				// The row's Id is appended as the last path segment of the calendar manager's
				// events URI.
				Uri uri = Uri.withAppendedPath(activity.calendarMgr.eventsUri, activity.listModel.getStringValue(iter, "Id"));
				
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, activity.listModel.getLongValue(iter, "startdate"));
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, activity.listModel.getLongValue(iter, "enddate"));
			} else if (style.equals("C")) {
				intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
			}
			
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException between) {
			}
			
			running = false;
		}
	}
}
