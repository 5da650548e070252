/*
 * Base class for list activities that show remote content, where subclasses supply updateContent
 * and reloadData. Rows carry a "timestamp" in milliseconds that formatTimestamps turns into a
 * "time" label, and trimListModel caps a model at 50 rows. setRefreshInterval runs a
 * RemoteServiceTimerTask on a shared Timer, which onDestroy cancels. A ConnectivityReceiver
 * listens for connectivity changes only between onResume and onPause.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import garleto.Activity;
import garleto.Bitmap;
import garleto.ListIter;
import garleto.ListModel;
import garleto.ListPath;

public abstract class RemoteService extends Activity {

	private static int maxItems = 50;
	private static final String logTag2 = "RemoteService";
	protected ListModel listModel;
	protected Bitmap placeholder;
	private int refreshMinutes = 0;
	private Timer timer = null;
	private RemoteServiceTimerTask refreshTask = null;
	protected String status = "";
	private ConnectivityReceiver connectivityReceiver =
        new ConnectivityReceiver(this);
	
	protected Map items = new HashMap();



	
	/**
	 * Times from today are shown relative to now, to the minute (for example "5 minutes ago").
	 * Other days show an abbreviated date and time, in 24-hour form when the user's setting asks
	 * for it.
	 */
	protected static String formatTimestamp(Date date, Context context) {
	    Date now = new Date();
	    long nowMillis = now.getTime();
	    long millis = date.getTime();
	    CharSequence strDate;
	    if (DateUtils.isToday(millis)) {
	    	strDate = DateUtils.getRelativeTimeSpanString(
	    		millis, nowMillis, DateUtils.MINUTE_IN_MILLIS);
	    } else {
	    	int dateflags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
	    	if (DateFormat.is24HourFormat(context))
	    		dateflags |= DateUtils.FORMAT_24HOUR;
		    strDate = DateUtils.formatDateTime(context,
		    		millis, dateflags);
	    }
	    return strDate.toString();
	}
	/**
	 * Keeps removing the row at index maxItems while the model has more than 50 rows; for example,
	 * a model with 53 rows loses the row at path 50 three times.
	 */
	public static void trimListModel(ListModel listModel) {
		if (listModel != null) {
			while (listModel.getNumberOfRows() > maxItems) {
				ListPath lp = new ListPath(maxItems);
				ListPath lp2 = new ListPath(maxItems);
				ListIter it = new ListIter(listModel, lp);
				if (!it.isEnd())
					listModel.removeRow(lp2);
			}
		}
	}

	public abstract void updateContent();

	/**
	 * Calling again with the same value keeps the current schedule. Otherwise the old task is
	 * cancelled and a new one is made, because a java.util.Timer task can be scheduled only once.
	 * For 15 minutes, refreshMillis is 900000, so the first run is after 15 minutes and then every
	 * 15 minutes. Zero or less schedules nothing.
	 */
	public final void setRefreshInterval(int minutes) {
		if (timer == null)
			timer = new Timer();
		if (minutes == refreshMinutes)
			return;
		long refreshMillis = minutes*60*1000;
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask	= new RemoteServiceTimerTask(this);
		if (minutes > 0)
			timer.schedule(refreshTask, refreshMillis, refreshMillis);
		refreshMinutes = minutes;
		
	}
	
	public abstract void reloadData();
	
	/**
	 * Walks every row from path 0 and rewrites its "time" column from its "timestamp", so relative
	 * labels only stay current if this runs again.
	 */
	protected final void formatTimestamps() {
		ListIter it = new ListIter(listModel, 
				new ListPath(0));
		while (!it.isEnd()) {
			Date date = new Date(
					listModel.getLongValue(it, "timestamp"));
			String strDate = formatTimestamp(date, getApplicationContext());
			listModel.setValue(it, "time", strDate);
			it.next();
		}

	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The waiting_blank drawable is decoded once per creation and is available to subclasses
		// as placeholder.
		placeholder = new Bitmap(BitmapFactory.decodeResource(getResources(), R.drawable.waiting_blank));
		}

	@Override
	public void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		unregisterReceiver(this.connectivityReceiver);
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(
			    this.connectivityReceiver,
			    new IntentFilter(
			        ConnectivityManager.CONNECTIVITY_ACTION));
	}

}
