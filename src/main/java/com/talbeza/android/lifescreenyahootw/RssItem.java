/*
 * Holder for an RSS item's id, title and parallel arrays of feed ids, names and urls.
 */
package com.talbeza.android.lifescreenyahootw;

public final class RssItem {
	public long itemId;
	public String title;
	public long[] feedIds;
	public String[] feedNames;
	public String[] feedUrls;
	
	private RssDatabase database = null;
	public RssItem(RssDatabase database){
		this.database = database;
	}
}
