/*
 * Shows the user's Evernote notes through the RemoteService base. onCreate loads the form, fetches
 * the ContentMgrEvernote, sets a ModelCallback as its listener and attaches the item click
 * listener. updateContent takes one of three paths by auth state: when signed in it starts a
 * manager update; when checkAuthState passes it starts authentication with a dismiss listener;
 * otherwise it shows the manager's current items. onResume sets the refresh interval from
 * preferences when signed in and records whether the Evernote home activity can be resolved.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talbeza.android.contentmgr.ContentMgrEvernote;

import java.io.IOException;

import garleto.Form;
import garleto.List;
import garleto.ListModel;

public class Evernote extends RemoteService
{
	/**
	 * Form loaded in onCreate; listName is the id of the list control looked up inside it.
	 */
	private final String fileName = "evernote.cdf";
	private final String listName = "EvernoteList";
	private final String serviceName = "Evernote";
	private Form form;
	ContentMgrEvernote contentMgr = null;
	List evernoteList;
	/**
	 * Set on every onResume from the same activity lookup that isEvernoteInstalled performs.
	 */
	boolean evernoteInstalled = false;

	/**
	 * A null model is ignored, so the list keeps whatever rows it already shows.
	 */
	final void updateList(ListModel model) {
		if (model != null) {
			evernoteList.setModel(model);
		}
	}

	private boolean isEvernoteInstalled() {
		Intent intent = new Intent();
		intent.setClassName("com.evernote", "com.evernote.ui.HomeActivity");
		PackageManager pm = this.getPackageManager();
		// MATCH_DEFAULT_ONLY limits the match to activities that accept the default category; null
		// means that activity cannot be resolved.
		ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return (ri != null);
	}

	private void scheduleUpdates() {
		EvernoteAuthDialog authDialog = EvernoteAuthDialog.getInstance(this);
		if (EvernoteAuthDialog.isSignedIn()) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// The preference is stored as a string with default "0"; a non-numeric value makes
			// parseInt throw NumberFormatException.
			setRefreshInterval(Integer.parseInt(settings.getString("SettingsEvernoteUpdateFrequency", "0")));
		}
	}

	/**
	 * Nothing is cleared here; the list changes only through updateList.
	 */
	@Override
	public final void reloadData() {
	}

	@Override
	public final void updateContent() {
		ListModel model;
		final Handler refreshList = new Handler();
		final EvernoteAuthDialog authDialog = EvernoteAuthDialog .getInstance(this);
		if (EvernoteAuthDialog.isSignedIn()) {
			try {
				// Any exception from starting the update is dropped, and the list stays as it is.
				contentMgr.startUpdate(authDialog);
			} catch (Exception e) {
			}
		} else if (EvernoteAuthDialog.checkAuthState()) {
			// The dismiss listener gets this activity and the Handler created at the top of this
			// call.
			authDialog.setDismissListener(new DismissHandlerListener(this, refreshList));
			authDialog.authenticate(AuthMode.USE_SHAREDPREF);
		} else {
			// With no sign-in and no auth state to act on, the manager's current items are shown
			// as they are.
			model = contentMgr.getItems();
			updateList(model);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			form = loadForm(fileName);
		} catch (IOException e) {
			return;
		}
		// contentMgr must be set before updateContent runs, because every branch there
		// dereferences it.
		contentMgr = ContentMgrEvernote.getInstance(this);
		contentMgr.setListener(new ModelCallback(this));
		evernoteList = (List) form.findControl(listName);
		evernoteList.setActivateListener(new EvernoteItemClickListener(this));
		form.show();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

		EvernoteAuthDialog authDialog = EvernoteAuthDialog.getInstance(this);
		// Same refresh-interval rule as scheduleUpdates, applied on every resume.
		if (EvernoteAuthDialog.isSignedIn()) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			setRefreshInterval(Integer.parseInt(settings.getString("SettingsEvernoteUpdateFrequency", "0")));
		}

		Intent intent = new Intent();
		intent.setClassName("com.evernote", "com.evernote.ui.HomeActivity");
		PackageManager pm = this.getPackageManager();
		ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// A null result means the Evernote home activity could not be resolved, and the flag is
		// set false.
		evernoteInstalled = (ri != null);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
