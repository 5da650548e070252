/*
 * Holds one call-log row, set once by its constructor; ContentMgrCallLog fills date and timestamp
 * from the same date column.
 */
package com.talbeza.android.contentmgr;

import java.util.Date;

public final class CallLogEntry extends ContentBase {

	public String id = null;
	public String name = null;
	public int type = 0;
	public Date date = null;
	private long timestamp = 0;
	public String number = null;
	public int numberType;
	
	public CallLogEntry(String id, String name, int type,
			Date date, long timestamp, String number, int numberType) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.date = date;
		this.timestamp = timestamp;
		this.number = number;
		this.numberType = numberType; 
	}

	/**
	 * Ids decide when both sides have one, otherwise names decide when both have one, and numbers
	 * must match in either case; an entry with neither matches nothing. This entry's number must
	 * not be null.
	 */
	private boolean isSameItem(CallLogEntry item) {
		boolean result = false;
		if (item.id != null && this.id != null) {
			if (this.number.equals(item.number)
					&& this.id.equals(item.id)) {
				result = true;
			}
		} else if (item.name != null && this.name != null) {
			if (this.number.equals(item.number)
					&& this.name.equals(item.name)) {
				result = true;
			}
		}
		return result;
	}
}
