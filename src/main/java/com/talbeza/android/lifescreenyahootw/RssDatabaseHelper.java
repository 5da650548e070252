/*
 * Provides one lazily created SQLiteOpenHelper for the database named rssdb at schema version 1.
 * On first creation it builds two tables: rssitem, with an autoincrement itemid and a title, and
 * rssfeed, with an autoincrement feedid plus itemid, name, url and freq columns.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manage RSS feed database 
 */
final class RssDatabaseHelper extends SQLiteOpenHelper {

    private static final String databaseName = "rssdb";
    private static RssDatabaseHelper instance = null;
    
    private RssDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
    }
    
    /**
     * The context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static RssDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RssDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        String createRssItemTable = "";
        createRssItemTable += "create table rssitem (";
        createRssItemTable += "itemid integer primary key autoincrement";
        createRssItemTable += ",title text";
        createRssItemTable += ")";
        database.execSQL(createRssItemTable);

        String createRssFeedTable = "";
        createRssFeedTable += "create table rssfeed (";
        createRssFeedTable += "feedid integer primary key autoincrement";
        createRssFeedTable += ",itemid integer";
        createRssFeedTable += ",name text";
        createRssFeedTable += ",url text";
        createRssFeedTable += ",freq integer";
        createRssFeedTable += ")";
        database.execSQL(createRssFeedTable);
    }

    /**
     * Left empty; the version passed to the superclass is fixed at 1.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
    }

}
