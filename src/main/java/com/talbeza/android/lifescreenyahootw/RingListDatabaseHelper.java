/*
 * Creates and upgrades the SQLite database holding the ringlist table, where each row stores an
 * icon source, label, activity name, launch intent, package name, url name and class name as text.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RingListDatabaseHelper extends SQLiteOpenHelper {
  RingListDatabaseHelper(Context context)
  {
    // Opening with version 3 calls onCreate on a new database and onUpgrade on an older one.
    super(context, "ringlistdb", null, 3);
  }
  
  @Override
  public final void onCreate(SQLiteDatabase sqlitedatabase)
  {
    // Every column but _id is text not null, so each insert must supply all seven values.
    sqlitedatabase.execSQL(new StringBuilder().append("create table ").append("ringlist").append(" (_id integer primary key autoincrement, ").append("iconSource").append(" text not null,").append("iconLabel").append(" text not null,").append("activityName").append(" text not null,").append("launchIntent").append(" text not null,").append("packageName").append(" text not null,").append("urlName").append(" text not null,").append("className").append(" text not null").append(");").toString());
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
  {
    // Upgrading drops the table, so all stored rows are lost; the create statement below must stay
    // identical to the one in onCreate.
    sqlitedatabase.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS").append(" ").append("ringlist").toString());
    sqlitedatabase.execSQL(new StringBuilder().append("create table ").append("ringlist").append(" (_id integer primary key autoincrement, ").append("iconSource").append(" text not null,").append("iconLabel").append(" text not null,").append("activityName").append(" text not null,").append("launchIntent").append(" text not null,").append("packageName").append(" text not null,").append("urlName").append(" text not null,").append("className").append(" text not null").append(");").toString());
  }
}
