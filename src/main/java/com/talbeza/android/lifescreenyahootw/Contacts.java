/*
 * Lists the user's contacts under a row for the default dialer and a row showing the device's own
 * phone number. A ContentMgrContacts supplies FeedEntry objects, and each one becomes a list row
 * whose style, number and button text depend on whether it has a phone number or only an address.
 * onCreate loads contacts.cdf, attaches handlers to the list and call button, and caches the
 * dialer label and icon in static fields. onResume rebuilds the model when the manager reports new
 * data.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talbeza.android.contentmgr.ContentMgrContacts;
import com.talbeza.android.contentmgr.FeedEntry;

import java.io.File;
import java.io.IOException;

import garleto.Activity;
import garleto.Button;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

public class Contacts extends Activity {
	private Button callButton;
	List contactList;
	ListModel listModel;
	private Form form;

	private static String dialAppIconUri = "";
	private static String dialAppLabel = null;

	private ContentMgrContacts contactsMgr;
	/**
	 * Holds the device's own number, formatted, once a lookup returns a non-empty value. It is
	 * shared by every instance and is not cleared in onDestroy.
	 */
	private static String line1Number;

	private final String blankIconUri = "file:blank-contacts.png";
	private final String favIconUri = "file:contactsFavIcon.png";
	/**
	 * The icon file name is package plus activity name with ".png". A file that already exists is
	 * kept, and the URI returned holds only that bare name behind "file:".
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
	 * The displayed name is read from the entry's id field, and getContactId reads feedId.
	 */
	private static String getContactName(FeedEntry entry) {
		if (entry == null) return "";
		String displayName = emptyIfNull(entry.id);
		return displayName;
	}

	/**
	 * Resolves the default ACTION_DIAL activity into the static label and icon URI, caching the
	 * icon file the same way saveIconAndGetUri does. A null resolve result leaves both unchanged.
	 */
	private void resolveDialer() {
		PackageManager pm = getPackageManager();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null) {
			dialAppLabel = info.activityInfo.loadLabel(pm).toString();
			Drawable icon = info.activityInfo.loadIcon(pm);
			String s = info.activityInfo.packageName + info.activityInfo.name + ".png";
			String uri = "file:" + s;
			String path = getApplication().getFilesDir() + "/" + s;
			if (new File(path).exists() == false) {
				ImageUtils.saveDrawableAsPng(icon, path, 0, 0);
			}
			dialAppIconUri = uri;
		}
	}

	private static String getContactId(FeedEntry entry) {
		if (entry == null) return "";
		String id = emptyIfNull(entry.feedId);
		return id;
	}

	private static String emptyIfNull(String s) {
		if (s != null) return s;
		else return "";
	}

	/**
	 * An empty or null title falls back to the bundled blank-contact image. Otherwise the title is
	 * used as a file name under "file:".
	 */
	private static String getThumbnailUri(FeedEntry entry) {
		if (entry == null) return "";
		return ((entry.title == null) || (entry.title.length() == 0)) ? "file:blank-contacts.png" : ("file:" + entry.title);
	}

	/**
	 * Builds the same row layout that onResume builds. It returns early, without touching the
	 * list, when init failed or refresh() reports nothing new.
	 */
	private void buildList() {
		if (this.contactsMgr == null) {
			this.contactsMgr = new ContentMgrContacts(getApplicationContext());
			this.contactsMgr.init();
		}
		if (this.contactsMgr.initialized == false || this.contactsMgr.refresh() == false) {
			return;
		}
		int count = this.contactsMgr.entries.size();
		this.listModel = new SimpleListModel(	"style", String.class,
										"contactName", String.class,
										"thumbnail", String.class,
										"icon", String.class,
										"number", String.class,
										"favorite", String.class,
										"id", String.class,
										"buttonText", String.class);
		// The own-number lookup is done only until it has succeeded once. An empty result leaves
		// the field null, so the row shows the "unknown" string and a later call tries again.
		if (Contacts.line1Number == null) {
			TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String _line1Number = tMgr.getLine1Number();
			if (!TextUtils.isEmpty(_line1Number)) {
			    Contacts.line1Number = PhoneNumberUtils.formatNumber(_line1Number);
			}
		}
		// With no contacts, the rows are dialer (0), own number (1) and a "no item" message (2).
		// Otherwise the contacts take the place of that message, starting at path 2.
		if (count <= 0) {
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(0),
										"style", "C",
										"contactName", dialAppLabel,
										"icon", dialAppIconUri,
										"id", "");
			}
			listModel.insertRows(new ListPath(1),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_personaldata),
									"number", (line1Number == null ? getString(R.string.unknown) : line1Number));
			listModel.insertRows(new ListPath(2),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_noitem),
									"number", "",
									"id", "");
		} else {
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(0),
										"style", "C",
										"contactName", dialAppLabel,
										"icon", dialAppIconUri,
										"id", "");
			}
			listModel.insertRows(new ListPath(1),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_personaldata),
									"number", (line1Number == null ? getString(R.string.unknown) : line1Number));
			for (int i = 0; i < count; i++) {
				FeedEntry entry = (FeedEntry) this.contactsMgr.entries.get(i);
				if (entry != null) {
					String number = "";
					String buttonText = "";
					String style;
					// A phone number (url) takes priority and gets the call button text. An
					// address in summary is used only when there is no phone number and gets the
					// mail text. An entry with neither becomes "A2" with empty number and button
					// text.
					if (entry.url != null && entry.url.length() > 0) {
						style = "A1";
						number = entry.url;
						buttonText = getString(R.string.contacts_quicklist_call);
					} else if(entry.summary != null && entry.summary.length() > 0) {
						style = "A1";
						number = entry.summary;
						buttonText = getString(R.string.contacts_quicklist_mail);
					} else {
						style = "A2";
					}
					// Selected entries get the favourite icon. All others get "".
					String favorite = entry.selected.booleanValue() ? favIconUri : "";
					// Entry i is placed at path i + 2, after the dialer and own-number rows.
					listModel.insertRows(new ListPath(i + 2),
											"style", style,
											"contactName", getContactName(entry),
											"thumbnail", getThumbnailUri(entry),
											"number", number,
											"favorite", favorite,
											"id", getContactId(entry),
											"buttonText", buttonText);
				}
			}
		}
		contactList.setModel(this.listModel);
		contactList.focusPath((ListPath)null);
		// The entries are cleared after copying so they are not kept alongside the model.
		this.contactsMgr.entries.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			form = loadForm("contacts.cdf");
		} catch (IOException e) {
			return;
		}
		contactList = (List)form.findControl("ContactsList");
		callButton = (Button) form.findControl("CallButton");
		this.contactsMgr = null;
		callButton.setActivateListener(new ContactActionTask(this));
		contactList.setActivateListener(new ContactItemClickListener(this));

		// The dialer is resolved only while the static label is null, either on first launch or
		// after onDestroy cleared it.
		if (dialAppLabel == null) {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				dialAppLabel = info.activityInfo.loadLabel(pm).toString();
				Drawable icon = info.activityInfo.loadIcon(pm);
				String s = info.activityInfo.packageName + info.activityInfo.name + ".png";
				String uri = "file:" + s;
				String path = getApplication().getFilesDir() + "/" + s;
				if (new File(path).exists() == false) {
					ImageUtils.saveDrawableAsPng(icon, path, 0, 0);
				}
				dialAppIconUri = uri;
			}
		}

		form.show();
	}

	@Override
	public void onDestroy() {
		this.contactsMgr = null;
		this.listModel = null;
		this.contactList = null;
		this.form = null;
		// Only the dialer label is reset. The cached icon URI and own number survive to the next
		// instance.
		dialAppLabel = null;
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
	 * The manager is created lazily, since onCreate sets it to null. A failed init or a refresh
	 * with nothing new returns early and leaves the current list in place.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.contactsMgr == null) {
			this.contactsMgr = new ContentMgrContacts(getApplicationContext());
			this.contactsMgr.init();
		}
		if (this.contactsMgr.initialized == false || this.contactsMgr.refresh() == false) {
			return;
		}
		int count = this.contactsMgr.entries.size();
		this.listModel = new SimpleListModel(	"style", String.class,
										"contactName", String.class,
										"thumbnail", String.class,
										"icon", String.class,
										"number", String.class,
										"favorite", String.class,
										"id", String.class,
										"buttonText", String.class);
		if (Contacts.line1Number == null) {
			TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String _line1Number = tMgr.getLine1Number();
			if (!TextUtils.isEmpty(_line1Number)) {
			    Contacts.line1Number = PhoneNumberUtils.formatNumber(_line1Number);
			}
		}
		if (count <= 0) {
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(0),
										"style", "C",
										"contactName", dialAppLabel,
										"icon", dialAppIconUri,
										"id", "");
			}
			listModel.insertRows(new ListPath(1),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_personaldata),
									"number", (line1Number == null ? getString(R.string.unknown) : line1Number));
			listModel.insertRows(new ListPath(2),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_noitem),
									"number", "",
									"id", "");
		} else {
			if (dialAppLabel != null) {
				listModel.insertRows(new ListPath(0),
										"style", "C",
										"contactName", dialAppLabel,
										"icon", dialAppIconUri,
										"id", "");
			}
			listModel.insertRows(new ListPath(1),
									"style", "B",
									"contactName", getResources().getString(R.string.contacts_quicklist_personaldata),
									"number", (line1Number == null ? getString(R.string.unknown) : line1Number));
			for (int i = 0; i < count; i++) {
				FeedEntry entry = (FeedEntry) this.contactsMgr.entries.get(i);
				if (entry != null) {
					String number = "";
					String buttonText = "";
					String style;
					if (entry.url != null && entry.url.length() > 0) {
						style = "A1";
						number = entry.url;
						buttonText = getString(R.string.contacts_quicklist_call);
					} else if(entry.summary != null && entry.summary.length() > 0) {
						style = "A1";
						number = entry.summary;
						buttonText = getString(R.string.contacts_quicklist_mail);
					} else {
						style = "A2";
					}
					String favorite = entry.selected.booleanValue() ? favIconUri : "";
					listModel.insertRows(new ListPath(i + 2),
											"style", style,
											"contactName", getContactName(entry),
											"thumbnail", getThumbnailUri(entry),
											"number", number,
											"favorite", favorite,
											"id", getContactId(entry),
											"buttonText", buttonText);
				}
			}
		}
		contactList.setModel(this.listModel);
		contactList.focusPath((ListPath)null);
		this.contactsMgr.entries.clear();
	}
}
