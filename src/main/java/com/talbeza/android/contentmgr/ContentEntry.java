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
	public ContentEntry(String n,
						String b,
						String g,
						String s,
						Boolean f,
						long t,
						long o) {
		title = n != null ? n : "";
		author = b != null ? b : "";
		guid = g;
		summary = s != null ? s : "";
		flagged = f;
		sortOrder = o;
		date = t;
	}

	/*
	 * Check if the other entry is representing the same item (same guid and title!)
	 */
	private boolean matches(ContentEntry obj) {
		if (obj.title != null && this.title != null) {
			if (this.guid.equals(obj.guid) && this.title.equals(obj.title)) {
		        return true;
		    }
		}
	    return false;
	}

}
