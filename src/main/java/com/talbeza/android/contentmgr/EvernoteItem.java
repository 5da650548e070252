/*
 * Holds one note's content, title, tag, guid, update time, thumbnail URL and icon, together with
 * the ContentMgrEvernote it belongs to.
 */
package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

/**
 * Evernote item.
 *
 */
public final class EvernoteItem extends ContentBase {

	String content = null;
	String title = null;
	private String tag = null;
	/**
	 * Starts at 0L rather than null.
	 */
	Long updated = 0L;
	String guid = null;
	String thumbnailUrl = null;
	private Drawable icon = null;
	
	private ContentMgrEvernote evernote;

	public EvernoteItem(ContentMgrEvernote evernote) {
		this.evernote = evernote;
	}

}
