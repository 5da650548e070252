/*
 * Orders ContentItems by updateTime, newest first: an earlier item compares greater and so sorts
 * after a later one. A pair where either time is null compares equal.
 */
package com.talbeza.android.contentmgr;

import java.util.Comparator;

final class MailDateComparator implements Comparator {
	private ContentMgrGmail gmail;

	MailDateComparator(ContentMgrGmail gmail) {
		this.gmail = gmail;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		ContentItem item1 = (ContentItem) o1;
		ContentItem item2 = (ContentItem) o2;
		int result = 0;
		// Both arguments must be ContentItem; any other object fails the cast.
		if (item1.updateTime == null || item2.updateTime == null) {
			return 0;
		}
		if (item1.updateTime.before(item2.updateTime)) {
			result = 1;
		} else if (item1.updateTime.after(item2.updateTime)) {
			result = -1;
		}
		return result;
	}
	
	private static int compareByDate(ContentItem item1, ContentItem item2) {
		int result = 0;
		if (item1.updateTime == null || item2.updateTime == null) {
			return 0;
		}
		if (item1.updateTime.before(item2.updateTime)) {
			result = 1;
		} else if (item1.updateTime.after(item2.updateTime)) {
			result = -1;
		}
		return result;
	}
}
