/*
 * Loads bookmarks: initialize has BookmarkReader pick its URI and marks the manager available, and
 * getBookmarks reads, copies and sorts them.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the bookmarks, most visited first: from the bookmark provider BookmarkReader finds, or
 * else from the system browser.
 */
public class ContentMgrBrowser extends ContentMgr {
    public boolean available = false;

    public ContentMgrBrowser(Context context) {
        super(context);
    }

    public final void initialize() {
        BookmarkReader.initBookmarkUri(context);
        available = true;
    }

    public final ArrayList getBookmarks() {
        ArrayList bookmarks = BookmarkReader.loadBookmarks(context);
        // Only a null from BookmarkReader falls back to BookmarkLoader; an empty list from the
        // reader is kept.
        if (bookmarks == null) bookmarks = BookmarkLoader.loadBookmarks(context);
        // Sorting a fresh copy leaves the loader's own list in its original order.
        bookmarks = new ArrayList(bookmarks);
        Collections.sort(bookmarks, new ItemOrderComparator(this));
        return bookmarks;
    }
}
