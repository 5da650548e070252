/*
 * Record that ties a FeedEntry to a name, date and label, with identity compared by label plus the
 * entry's id or URL.
 */
package com.talbeza.android.contentmgr;

import java.util.Date;

public final class ContentRecord extends ContentBase {
	public FeedEntry source = null;
	public String name = null;
	public Date date = null;
	public String label = null;

	public ContentRecord(FeedEntry source, String name, Date date, String label) {
		this.source = source;
		this.date = date;
		this.label = label;
		this.name = name;
	}

	/**
	 * Ids are compared when both are set, otherwise URLs when both are set. For example, one null
	 * id with equal URLs and equal labels gives true.
	 */
	private boolean matches(ContentRecord other)
	{
		// id(無ければurl)とlabelが両方合致すればtrue
		if (other.source.id != null && source.id != null) {
			if (label.equals(other.label) && source.id.equals(other.source.id))
				return true;
		}
		else if (other.source.url != null && source.url != null) {
			if (label.equals(other.label) && source.url.equals(other.source.url))
				return true;
		}
		return false;
	}
}
