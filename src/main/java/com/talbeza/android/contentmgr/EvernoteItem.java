package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

/**
 * Evernote item.
 *
 */
public final class EvernoteItem extends ContentBase {

	String name = null;
	String label = null;
	private String tag = null;
	Long count = (long) 0;
	String url = null;
	String path = null;
	private Drawable icon = null;
	
	private ContentMgrEvernote evernote;

	public EvernoteItem(ContentMgrEvernote evernote) {
		this.evernote = evernote;
	}

}
