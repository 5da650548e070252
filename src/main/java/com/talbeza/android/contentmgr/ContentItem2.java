package com.talbeza.android.contentmgr;

import java.util.Date;

public final class ContentItem2 extends ContentBase {

	public String uid = null;
	public String uniqueName = null;
	public int count = 0;
	public Date updatedAt = null;
	private long timestamp = 0;
	public String category = null;
	private int flags;
	
	public ContentItem2(String uid, String uniqueName, int count,
			Date updatedAt, long timestamp, String category, int flags) {
		this.uid = uid;
		this.uniqueName = uniqueName;
		this.count = count;
		this.updatedAt = updatedAt;
		this.timestamp = timestamp;
		this.category = category;
		this.flags = flags; 
	}

	private boolean isSameItem(ContentItem2 item) {
		boolean result = false;
		if (item.uid != null && this.uid != null) {
			if (this.category.equals(item.category)
					&& this.uid.equals(item.uid)) {
				result = true;
			}
		} else if (item.uniqueName != null && this.uniqueName != null) {
			if (this.category.equals(item.category)
					&& this.uniqueName.equals(item.uniqueName)) {
				result = true;
			}
		}
		return result;
	}
}
