/*
 * Holds one entry's title, author, guid, summary, flag, date and sort order as public fields, with
 * null text replaced by empty strings and guid kept as given.
 */
package com.talbeza.android.contentmgr;

/**
 * Generic content item entry with simple properties.
 *
 */
public final class ContentEntry extends ContentBase {
			
	public String title;
	public String author;
	public String guid;
	public String summary;
	public boolean flagged;
	public long date;
	public long sortOrder;

	/**
	 * Constructor for untyped entry
	 */
	public ContentEntry(String title,
						String author,
						String guid,
						String summary,
						Boolean flagged,
						long date,
						long sortOrder) {
		this.title = title != null ? title : "";
		this.author = author != null ? author : "";
		this.guid = guid;
		this.summary = summary != null ? summary : "";
		// The Boolean argument is unboxed here, so flagged must not be null.
		this.flagged = flagged;
		this.sortOrder = sortOrder;
		this.date = date;
	}

	/*
	 * Check if the other entry is representing the same item (same guid and title!)
	 */
	private boolean matches(ContentEntry obj) {
		// Titles are non-null after the constructor, but the fields are public and can be
		// reassigned. Both guid and title must match, and this entry's guid must be non-null.
		if (obj.title != null && this.title != null) {
			if (this.guid.equals(obj.guid) && this.title.equals(obj.title)) {
		        return true;
		    }
		}
	    return false;
	}

}
