/*
 * Finds the installed content provider whose authority starts with a fixed bookmark prefix and
 * builds a bookmarks URI from it. It then reads the title, url, visits and favicon columns into
 * ListItem objects. initBookmarkUri caches the authority and URI in static fields, and
 * loadBookmarks calls it again while the URI is still null, so a failed lookup is retried on the
 * next load. Results go into one shared static list that is cleared at the start of each load and
 * returned directly, so every caller receives the same list instance.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Read bookmark from local database
 */
public final class BookmarkReader {
    

    /** Prefix of content provider's authority. */
    private static final String BOOKMARK_AUTHORITY_PREFIX = "com.talbeza.android.nflifebrowser.bookmarkprovider";
    
    
    /** The name of the title column. */
    private static final String TITLE_COLUMN = "title";
    
    /** The name of the url column. */
    private static final String URL_COLUMN = "url";
    
    /** The name of the visits column. */
    private static final String VISITS_COLUMN = "visits";
    
    /** The name of the favicon column. */
    private static final String FAVICON_COLUMN = "favicon";
    
    /**
     * Set only by initBookmarkUri; null when no provider with the prefix was found.
     */
    private static String authority;
    /**
     * Public and static; while it is null, loadBookmarks repeats the provider search before
     * querying.
     */
    public static Uri bookmarkUri;
    
    /** The bookmarks. Each bookmark is represented by a ListItem object. */
    private static ArrayList bookmarks = new ArrayList();
    
    
    /**
     * Returns the exact name of the content provider, because the version number might be appended
     * to the prefix.

     * @return the exact name of the content provider (authority), null if not found
     */
    private static String findAuthority(Context appContext, String authorityPrefix)
    {
        String exactAuthority = null;
        PackageManager pm = appContext.getPackageManager();
        // With a null process name the package manager returns providers from all processes, not
        // only this application's.
        List<ProviderInfo> pInfoList = pm.queryContentProviders(null, 0, 0);
        if (pInfoList != null) {
            // The TreeSet keeps matching authorities in natural String order and drops duplicates,
            // so last() is the lexicographically greatest, e.g. the prefix followed by "3" wins
            // over the prefix followed by "2".
            SortedSet<String> sset = new TreeSet<String>();
            for (ProviderInfo pInfo: pInfoList) {
                // startsWith also matches an authority equal to the bare prefix.
                if (pInfo.authority.startsWith(authorityPrefix)) {
                    sset.add(pInfo.authority);
                }
            }
            if (!sset.isEmpty()) {
                exactAuthority = sset.last(); // Look the latest version
            }
        }
        return exactAuthority;
    }

    public static void initBookmarkUri(Context appContext) 
    {
        authority = findAuthority(appContext, BOOKMARK_AUTHORITY_PREFIX);
        if (authority != null) {
            bookmarkUri = Uri.parse("content://" + authority + "/bookmarks");
        } else {
            bookmarkUri = null;
        }
    }
    
    /**
     * Read bookmark items from database and return a list contains these bookmarks.
     * @param appContext
     * @return an array list contains all bookmarks
     */
    public static ArrayList loadBookmarks(Context appContext)
    {   

        if (bookmarkUri == null) {
            initBookmarkUri(appContext);
        }
        
        if (bookmarkUri == null) {
            return null;
        }
        
        bookmarks.clear();
        
        String[] bookmarkColumns = { TITLE_COLUMN, URL_COLUMN, FAVICON_COLUMN, VISITS_COLUMN};
        
        ContentResolver cResolver = appContext.getContentResolver();
        // The client is acquired only to check that the provider can be reached and is released at
        // once. A null client makes the method return null after the shared list has already been
        // cleared.
        ContentProviderClient client =
            cResolver.acquireContentProviderClient(bookmarkUri);

        if (client == null) {
            return null;
        }
        else {
            client.release();
        }

        String title = ""; 
        String url = "";
        byte[] icon = null;
        int priority = -1;
        // Null selection, arguments and sort order return every row in the provider's order.
        Cursor cursor = cResolver.query(bookmarkUri, bookmarkColumns, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                title = cursor.getString(cursor.getColumnIndex(TITLE_COLUMN));
                url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
                icon = cursor.getBlob(cursor.getColumnIndex(FAVICON_COLUMN));
                priority = cursor.getInt(cursor.getColumnIndex(VISITS_COLUMN));
                // Do not allow empty bookmark
                if (url != null && url.length() > 0) {
                    ListItem bookmark = new ListItem();
                    
                    bookmark.title = title;
                    bookmark.detail = url;
                    bookmark.icon = null;
                    bookmark.priority = priority;
                    
                    bookmarks.add(bookmark);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // Returns the shared static list itself, so the next call clears and refills the list a
        // caller may still hold.
        return bookmarks;
    }
}
