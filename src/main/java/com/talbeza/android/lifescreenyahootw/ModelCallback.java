/*
 * Forwards a list model reported ready by the content manager's listener callback to the
 * activity's updateList.
 */
package com.talbeza.android.lifescreenyahootw;

import com.talbeza.android.contentmgr.ModelListener;

import garleto.ListModel;

final class ModelCallback extends ModelListener {
	private Evernote activity = null;
	
	ModelCallback(final Evernote activity){
		this.activity = activity;
	}
	
	@Override public final void onListModelReady(final ListModel model) {
		activity.updateList(model);
	}
}
