/*
 * Shows the phone's call history as a list, topped by shortcut rows for the default dialer and the
 * contacts viewer. A ContentMgrCallLog loads the entries, and each entry becomes one
 * SimpleListModel row whose columns the calllog.cdf form's list renders. onCreate loads the form,
 * wires the list and call button to handler objects and resolves the two shortcut apps into static
 * fields. onResume then rebuilds the model whenever the manager reports fresh data. It recomputes
 * the "time" column on every resume, so relative times stay current.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.CallLogEntry;
import com.talbeza.android.contentmgr.ContentMgrCallLog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import garleto.Activity;
import garleto.Button;
import garleto.Form;
import garleto.List;
import garleto.ListIter;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

public class CallLog extends Activity {
	private Button callButton;
	List callList;
	ListModel listModel;
	private Form form;

	private Context context;
	/**
	 * Shared by every instance: a null label means no shortcut row is added, and a URI stays ""
	 * until the matching app has been resolved once.
	 */
	private static String dialAppIconUri = "";
	static String dialAppLabel = null;
	private static String viewAppIconUri = "";
	private static String viewAppLabel = null;

	ContentMgrCallLog callLogMgr;
	/**
	 * Caches an activity icon as a PNG in the app's files directory, named from package plus
	 * activity, e.g. "com.x" + "com.x.Dial" + ".png". An existing file is never rewritten. The
	 * returned "file:" URI holds only the bare file name, not the full path.
	 */
	private String saveIconAndGetUri(Drawable icon,String packageName,String activityName) {
		String s = packageName + activityName + ".png";
		String uri = "file:" + s;
		String path = getApplication().getFilesDir() + "/" + s;
		if (new File(path).exists() == false) {
			ImageUtils.saveDrawableAsPng(icon, path, 0, 0);
		}
		return uri;
	}

	/**
	 * Returns the number-type label with a trailing space so it can be prefixed to the number,
	 * e.g. "Mobile" gives "Mobile 555...". An empty label stays empty, so no stray space appears.
	 */
	private String getTypeLabelPrefix(CallLogEntry entry) {
		if (entry == null)
			return "";
		String typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), entry.numberType, "").toString();
		if (typeLabel.length() > 0) typeLabel += " ";
		return typeLabel;
	}

	/**
	 * Resolves the default ACTION_DIAL activity and the default viewer for the contacts URI, then
	 * stores each label and cached icon URI in the static fields. MATCH_DEFAULT_ONLY limits
	 * matches to activities that accept CATEGORY_DEFAULT. Either lookup may return null, which
	 * leaves that label and URI as they were.
	 */
	private void resolveDialer() {
		PackageManager pm = getPackageManager();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null) {
			dialAppLabel = info.activityInfo.loadLabel(pm).toString();
			Drawable icon = info.activityInfo.loadIcon(pm);
			dialAppIconUri = saveIconAndGetUri(icon, info.activityInfo.packageName, info.activityInfo.name);
		}
		// The same Intent is reused, so the action must change and the contacts data URI must be
		// set before the second lookup.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null) {
			viewAppLabel = info.activityInfo.loadLabel(pm).toString();
			Drawable icon = info.activityInfo.loadIcon(pm);
			viewAppIconUri = saveIconAndGetUri(icon, info.activityInfo.packageName, info.activityInfo.name);
		}
	}

	/**
	 * A null or empty name gives the fixed text "Unknown" rather than a blank cell.
	 */
	private static String getDisplayName(CallLogEntry entry) {
		if (entry == null) return "";
		String displayName = emptyIfNull(entry.name);
		if (displayName.equals("")) {
			displayName = "Unknown";
		}
		return displayName;
	}

	private static String emptyIfNull(String s) {
		if (s != null) return s;
		else return "";
	}

	/**
	 * Fills the list model the same way onResume does: an optional dialer row, an optional
	 * contacts row, then one "A" row per call-log entry.
	 */
	private void buildList() {
		if (this.callLogMgr == null) {
			this.callLogMgr = new ContentMgrCallLog(getApplicationContext());
			this.callLogMgr.init();
		}
		// refresh() is only called once init has succeeded. A false result keeps whatever model
		// the list already shows.
		if (this.callLogMgr.initialized == true && this.callLogMgr.refresh() == true) {
			int count = this.callLogMgr.entries.size();
			this.listModel = new SimpleListModel("style", String.class,
										"contactName", String.class,
										"number", String.class,
										"realNumber", String.class,
										"type", String.class,
										"time", String.class,
										"eventTime", Long.class,
										"thumbnail", String.class,
										"Id", String.class,
										"buttoncall", Boolean.class);
			// offset counts the shortcut rows already inserted, so call entries start after them:
			// with both shortcuts, entry 0 goes to path 2.
			int offset = 0;
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(offset),
										"style", "C",
										"contactName", dialAppLabel,
										"thumbnail", dialAppIconUri,
										"eventTime", 0L,
										"Id", "");
				offset++;
			}
			if (viewAppLabel != null) {
				// the contacts entry goes after the dial entry, or first when there is none
				listModel.insertRows(new ListPath(offset),
										"style", "C",
										"contactName", viewAppLabel,
										"thumbnail", viewAppIconUri,
										"eventTime", (long) offset,
										"Id", "");
				offset++;
			}
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					CallLogEntry entry = (CallLogEntry) this.callLogMgr.entries.get(i);
					// Picks one of three row layouts. A named entry shows the name plus a typed
					// number. An unnamed entry with a usable number shows the number as its title.
					// Anything else shows a "unknown" string with no number and buttoncall false.
					if (entry.name != null) {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getDisplayName(entry),
								"number", getTypeLabelPrefix(entry) + getNumber(entry),
								"realNumber", getNumber(entry),
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", true);
					} else if (hasValidNumber(entry)) {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getNumber(entry),
								"number", "",
								"realNumber", getNumber(entry),
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", true);
					} else {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getString(R.string.quicklist_calllog_unknown),
								"number", "",
								"realNumber", "",
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", false);
					}
				}
			}
			callList.setModel(this.listModel);
			callList.focusPath((ListPath)null);
			// The entries are dropped once copied into the model, so the next refresh starts from
			// an empty list.
			this.callLogMgr.entries.clear();
		}
	}

	private static String getNumber(CallLogEntry entry) {
		if (entry == null) return "";
		String number = emptyIfNull(entry.number);
		if (hasValidNumber(entry) == false) number = "";
		return number;
	}

	/**
	 * Rejects null, empty, or any number beginning with "-", e.g. "-1" gives false, which
	 * getNumber turns into "".
	 */
	private static boolean hasValidNumber(CallLogEntry entry) {
		if (entry == null) return false;
		if (entry.number == null) return false;
		if (entry.number.length() == 0) return false;
		if (entry.number.startsWith("-")) return false;
		return true;
	}

	/**
	 * An id of "-1" is stored as "".
	 */
	private static String getId(CallLogEntry entry) {
		if (entry == null) return "";
		String id = emptyIfNull(entry.id);
		if (id.equals("-1")) id = "";
		return id;
	}

	/**
	 * Any call type other than missed or incoming, including unknown values, gets the outgoing
	 * icon.
	 */
	private static String getCallTypeIconUri(CallLogEntry entry) {
		if (entry == null) return "";
		String typeUri;
		switch (entry.type) {
			case android.provider.CallLog.Calls.MISSED_TYPE:
				typeUri = "file:missedcall.png";
				break;
			case android.provider.CallLog.Calls.INCOMING_TYPE:
				typeUri = "file:incoming.png";
				break;
			case android.provider.CallLog.Calls.OUTGOING_TYPE:
				typeUri = "file:outgoing.png";
				break;
			default:
				typeUri = "file:outgoing.png";
				break;
		}
		return typeUri;
	}

	/**
	 * Entries from today get a minute-resolution relative span. Older ones get an abbreviated date
	 * without the time.
	 */
	private String formatEventTime(CallLogEntry entry) {
		if (entry == null) return "";
		long time = entry.date.getTime();
		String res;
		long now = new Date().getTime();
		if (DateUtils.isToday(time) == false) {
			res = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
		} else {
			res = DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
		}
		return res;
	}

	/**
	 * A missing entry or date yields 0, so the row still has a Long value for updateTimeLabels to
	 * read.
	 */
	private static long getEventTimeMillis(CallLogEntry entry) {
		return ((entry != null) && (entry.date != null)) ? entry.date.getTime() : 0;
	}

	/**
	 * Walks every row from path 0, including the "C" shortcut rows, and rewrites "time" from
	 * "eventTime". Times not from today show an abbreviated date and time, using the 24-hour clock
	 * when the user's setting asks for it. Today's times show a relative span rounded to minutes,
	 * computed against one "now" taken before the loop.
	 */
	private void updateTimeLabels() {
		ListIter listIter = new ListIter(listModel, new ListPath(0));
		long now = new Date().getTime();
		while (!listIter.isEnd()) {
			long time = listModel.getLongValue(listIter, "eventTime");
			String _time;
			if (DateUtils.isToday(time) == false) {
				int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
				if (DateFormat.is24HourFormat(context) == true) {
					flags |= DateUtils.FORMAT_24HOUR;
				}
				_time = DateUtils.formatDateTime(context, time, flags);
			} else {
				_time = DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
			}
			listModel.setValue(listIter, "time", _time);
			listIter.next();
		}
	}
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the form fails to load, the method returns before the controls are looked up or wired
		// and before the form is shown.
		try {
			form = loadForm("calllog.cdf");
		} catch (IOException e) {
			return;
		}
		context = getApplicationContext();
		callList = (List)form.findControl("CallLogList");
		/* ContentMgr関連の処理の流れは、基本Contacts_onResume()の関連処理と同じです( ´∀｀)ゝ */
		this.callLogMgr = null;
		callButton = (Button) form.findControl("CallButton");
		callList.setActivateListener(new CallLogItemHandler(this));
		callButton.setActivateListener(new DialRealNumberListener(this));
		callButton.setText(getString(R.string.quicklist_calllog_callbutton_caption));

		// Resolution runs again only when a static label was cleared, for example by onDestroy.
		// This reuses the icon files already saved.
		if (dialAppLabel == null || viewAppLabel == null) {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				dialAppLabel = info.activityInfo.loadLabel(pm).toString();
				Drawable icon = info.activityInfo.loadIcon(pm);
				dialAppIconUri = saveIconAndGetUri(icon, info.activityInfo.packageName, info.activityInfo.name);
			}
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				viewAppLabel = info.activityInfo.loadLabel(pm).toString();
				Drawable icon = info.activityInfo.loadIcon(pm);
				viewAppIconUri = saveIconAndGetUri(icon, info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		form.show();
	}

	@Override
	public void onDestroy() {
		// Clearing the static labels forces the next onCreate to resolve the apps again. The icon
		// URIs are left as they were.
		this.callLogMgr = null;
		this.listModel = null;
		this.callList = null;
		this.form = null;
		dialAppLabel = null;
		viewAppLabel = null;
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The manager is created lazily here, since onCreate sets it to null. The model is then
	 * rebuilt only when refresh() reports data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.callLogMgr == null) {
			this.callLogMgr = new ContentMgrCallLog(getApplicationContext());
			this.callLogMgr.init();
		}
		if (this.callLogMgr.initialized == true && this.callLogMgr.refresh() == true) {
			int count = this.callLogMgr.entries.size();
			this.listModel = new SimpleListModel("style", String.class,
										"contactName", String.class,
										"number", String.class,
										"realNumber", String.class,
										"type", String.class,
										"time", String.class,
										"eventTime", Long.class,
										"thumbnail", String.class,
										"Id", String.class,
										"buttoncall", Boolean.class);
			int offset = 0;
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(offset),
										"style", "C",
										"contactName", dialAppLabel,
										"thumbnail", dialAppIconUri,
										"eventTime", 0L,
										"Id", "");
				offset++;
			}
			if (viewAppLabel != null) {
				// the contacts entry goes after the dial entry, or first when there is none
				listModel.insertRows(new ListPath(offset),
										"style", "C",
										"contactName", viewAppLabel,
										"thumbnail", viewAppIconUri,
										"eventTime", (long) offset,
										"Id", "");
				offset++;
			}
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					CallLogEntry entry = (CallLogEntry) this.callLogMgr.entries.get(i);
					if (entry.name != null) {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getDisplayName(entry),
								"number", getTypeLabelPrefix(entry) + getNumber(entry),
								"realNumber", getNumber(entry),
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", true);
					} else if (hasValidNumber(entry)) {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getNumber(entry),
								"number", "",
								"realNumber", getNumber(entry),
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", true);
					} else {
						listModel.insertRows(new ListPath(i + offset),
								"style", "A",
								"contactName", getString(R.string.quicklist_calllog_unknown),
								"number", "",
								"realNumber", "",
								"type", getCallTypeIconUri(entry),
								"eventTime", getEventTimeMillis(entry),
								"Id", getId(entry),
								"buttoncall", false);
					}
				}
			}
			callList.setModel(this.listModel);
			callList.focusPath((ListPath)null);
			this.callLogMgr.entries.clear();
		}
		// Runs on every resume, even when no new model was built, so the relative times shown
		// advance. The begin/end calls bracket the batch of setValue changes.
		if (listModel != null) {
			listModel.beginUpdate();
			updateTimeLabels();
			listModel.endUpdate();
		}
	}
}
