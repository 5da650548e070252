/*
 * Reads the browser's bookmark provider through the ContentResolver and turns each stored bookmark
 * into a ListItem. Every row is read for its title, URL, bookmark flag, favicon bytes and visit
 * count. Rows whose flag is zero, or whose URL is null or empty, are dropped. Favicon bytes are
 * decoded into a BitmapDrawable, and the visit count becomes the item's priority. The result is a
 * raw ArrayList, which is empty when the cursor is null or has no rows.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;

// ブックマークアクセス用
public final class BookmarkLoader {
    public static ArrayList loadBookmarks(Context context) {
    	Uri					uri = Browser.BOOKMARKS_URI;
    	BitmapDrawable		favicon = null;

        ArrayList	bookmarks = new ArrayList();
        
        String[] BOOKMARKS_PROJECTION = new String[] {
            Browser.BookmarkColumns.TITLE,
            Browser.BookmarkColumns.URL,
            Browser.BookmarkColumns.BOOKMARK,
            Browser.BookmarkColumns.FAVICON,
            Browser.BookmarkColumns.VISITS
        };

        final String       	TITLE_COL       = Browser.BookmarkColumns.TITLE;
        final String		URL_COL     	= Browser.BookmarkColumns.URL;
        final String		BOOKMARK_COL	= Browser.BookmarkColumns.BOOKMARK;
        final String		FAVICON_COL		= Browser.BookmarkColumns.FAVICON;
        final String		VISITS_COL		= Browser.BookmarkColumns.VISITS;
        
    	ContentResolver cr = context.getContentResolver();
    	Cursor c = cr.query(uri, BOOKMARKS_PROJECTION, null, null, null);	// 条件なし→すべて取得

    	// An empty or missing cursor (no bookmark provider) skips the loop, and an empty list is
    	// returned.
    	if (c != null && c.moveToFirst()) {
    		do {
	    		// Column indexes are looked up by name on each row, so the order of the projection
	    		// does not matter.
	    		String title = c.getString(c.getColumnIndex(TITLE_COL));
	    		String url = c.getString(c.getColumnIndex(URL_COL));
	    		int isBookmark = c.getInt(c.getColumnIndex(BOOKMARK_COL));
	    		byte[] icon = c.getBlob(c.getColumnIndex(FAVICON_COL));
				int visits = c.getInt(c.getColumnIndex(VISITS_COL));
	    		if (isBookmark != 0) {	// ブックマークの場合のみ
	    			if (icon != null) {
	        			favicon = new BitmapDrawable(
	        					BitmapFactory.decodeByteArray(icon, 0, icon.length));
	    			} else {
	    				// favicon is declared outside the loop, so clearing it here keeps a
	    				// previous row's icon from being attached to a bookmark that has no icon.
	    				favicon = null;
	    			}
	        		if (url != null && url.length() > 0) {
	        			ListItem bookmark = new ListItem();
	        			bookmark.title = title;
	        			bookmark.detail = url;
	        			bookmark.icon = favicon;
						bookmark.priority = visits;
	        			bookmarks.add(bookmark);
	        		}
	    		}
    		}
    		while (c.moveToNext());
    	}
    	if (c != null) {
    		c.close();
    	}
        return bookmarks;
    }
}
