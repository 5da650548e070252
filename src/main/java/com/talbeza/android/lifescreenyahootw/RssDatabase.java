/*
 * Static store for RSS items and their feeds in two SQLite tables. rssitem holds an item title by
 * itemid; rssfeed holds feeds, looked up by feedid, each pointing to an item by itemid and
 * carrying a name, url and freq. Writes and id listing are static. Reads of one feed or item are
 * instance methods that build FeedItem or RssItem objects. Some writers raise a shared changed
 * flag, which consumeChanged reports once and clears.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * dbHelper is set only by the constructor, so at least one RssDatabase must be built before any
 * static method runs. Otherwise they throw a NullPointerException. Each call closes the one shared
 * connection, so calls hold the class lock: the title fetch writes from a background thread.
 */
public final class RssDatabase {
	private static RssDatabaseHelper dbHelper = null;
	/**
	 * Raised by addFeed, updateFeed, deleteFeed, and by an addItem call that stored feeds.
	 */
	private static boolean changed = false;

	public RssDatabase(Context context) {
		// Only the first constructor's context is used to get the helper; later instances reuse
		// it.
		if(dbHelper == null) dbHelper = RssDatabaseHelper.getInstance(context);
	}
	
	public static synchronized long addFeed(long itemId, String title, String url){
		// Returns -1 without writing when url is null or itemId is below 1. A null title is stored
		// as an empty name, and new feeds start with freq 60.
		if(url == null || itemId < 1) return -1;
		if(title == null) title = "";
		ContentValues values = new ContentValues();
		values.put("name", title);
		values.put("itemid", itemId);
		values.put("url", url);
		values.put("freq", 60);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rcd = db.insertOrThrow("rssfeed", null, values);
		db.close();
		changed = true;
		return rcd;
	}
	/**
	 * Inserts the item row first, then one rssfeed row per name and url pair, each with freq 60.
	 * Example: two names and two urls store one item and two feeds, and return the item id.
	 */
	public static synchronized long addItem(String title, String[] fnames, String[] urls){
		ContentValues values = new ContentValues();
		values.put("title", title);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long itemid = db.insertOrThrow("rssitem", null, values);
		db.close();
		if(itemid < 0) return itemid;
		// With either array null, only the item is stored and its id returned.
		if(fnames == null || urls == null) return itemid;
		int count = fnames.length;
		// Mismatched lengths, or two empty arrays, return -1 after the item row has already been
		// written.
		if(urls.length != count) return -1;
		if(count > 0){
			db = dbHelper.getWritableDatabase();
			for(int i=0; i< count; i++){
				values = new ContentValues();
				values.put("itemid", itemid);
				values.put("name", fnames[i]);
				values.put("url", urls[i]);
				values.put("freq", 60);
				db.insertOrThrow("rssfeed", null, values);
			}
			db.close();
			changed = true;
		}
		else return -1;
		return itemid;
	}
	/**
	 * Rewrites url, name and freq of the row whose feedid matches; a null feed is ignored. The id
	 * enters the where clause as a quoted number, for example feedid = '7'.
	 */
	public static synchronized void updateFeed(FeedItem feed){
		if(feed == null) return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", feed.url);
		values.put("name", feed.title);
		values.put("freq", feed.frequency);
		db.update("rssfeed", values, 
				String.format("feedid = '%d'", feed.feedId), null);
		db.close();
		changed = true;
	}
	/**
	 * Only the title is rewritten, and changed is left as it was.
	 */
	public static synchronized void updateItem(RssItem item){
		if(item == null) return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", item.title);
		db.update("rssitem", values, 
				String.format("itemid = '%d'", item.itemId), null);
		db.close();
	}
	/**
	 * Returns every itemid in cursor order. An empty table gives null rather than an empty array.
	 */
	public static synchronized long[] getItemIds(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteCursor cursor = (SQLiteCursor) db.rawQuery("select itemid from rssitem", null);
		long[] ids = null;
		int count = cursor.getCount();
		if(count > 0){
			ids = new long[count];
			cursor.moveToFirst();
			for(int i=0; i< count; i++){
				ids[i] = cursor.getLong(0);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		else{
			cursor.close();
			db.close();
			return null;
		}
		return ids;
	}
	/**
	 * Returns true once after a recorded change and resets the flag, so the next call returns
	 * false until another change.
	 */
	public static boolean consumeChanged(){
		if(changed){ changed = false; return true;}
		return false;
	}
	/**
	 * Empties both tables without raising changed.
	 */
	private static synchronized void clearAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("rssitem", null, null);
		db.delete("rssfeed", null, null);
		db.close();
	}
	/**
	 * Negative ids are ignored. The owning item and its other feeds stay in place.
	 */
	public static synchronized void deleteFeed(long feedid){
		if(feedid < 0) return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = String.format("feedid = '%d'", feedid);
		db.delete("rssfeed", query, null);
		db.close();
		changed = true;
	}
	/**
	 * Returns null for a negative id or no match. Only the first matching row is read.
	 */
	public final FeedItem getFeed(long feedid){
		// Uses the same class lock as the static methods, because it shares their connection.
		synchronized (RssDatabase.class) {
			if(feedid < 0) return null;
			FeedItem feed = new FeedItem(this);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(
					String.format("select itemid,name,url,freq from rssfeed where feedid = '%d'", feedid), null);
			int count = cursor.getCount();
			if(count > 0){
				cursor.moveToFirst();
				feed.feedId = feedid;
				feed.itemId = cursor.getLong(0);
				feed.title = cursor.getString(1);
				feed.url = cursor.getString(2);
				feed.frequency = cursor.getInt(3);
				cursor.close();
				db.close();
			}
			else{
				cursor.close();
				db.close();
				return null;
			}
			return feed;
		}
	}
	/**
	 * Returns null when no item row matches. Otherwise a second query fills three parallel arrays,
	 * where index i describes one feed of the item. An item with no feeds keeps all three arrays
	 * null.
	 */
	public final RssItem getItem(long itemid){
		synchronized (RssDatabase.class) {
			RssItem item = new RssItem(this);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(
					String.format("select title from rssitem where itemid = '%d'", itemid), null);
			int count = cursor.getCount();
			if(count > 0){
				cursor.moveToFirst();
				item.itemId = itemid;
				item.title = cursor.getString(0);
				// The connection stays open here for the feed query below.
				cursor.close();
			}
			else{
				cursor.close();
				db.close();
				return null;
			}
			cursor = (SQLiteCursor) db.rawQuery(
					String.format("select feedid,name,url from rssfeed where itemid = '%d'", itemid), null);
			count = cursor.getCount();
			if(count > 0){
				item.feedIds = new long[count];
				item.feedNames = new String[count];
				item.feedUrls = new String[count];
				cursor.moveToFirst();
				for(int i=0; i< count; i++){
					item.feedIds[i] = cursor.getLong(0);
					item.feedNames[i] = cursor.getString(1);
					item.feedUrls[i] = cursor.getString(2);
					cursor.moveToNext();
				}
				cursor.close();
				db.close();
			}
			else{
				cursor.close();
				db.close();
				item.feedIds = null;
				item.feedNames = null;
				item.feedUrls = null;
			}
			return item;
		}
	}
}
