/*
 * Wraps the SQLite table ringlist, which holds one row of seven non-null text fields for each ring
 * icon. open must be called before any query, insert or update, because it creates the helper and
 * the writable database that every other method uses. close closes the helper. queryRow,
 * updateLabel and updateRing take a zero-based rowIndex and address the row whose _id is rowIndex
 * + 1. deleteRow matches _id equal to rowIndex itself.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// リングリストのアイコン情報を保存するデータベースへのアクセス
public final class RingListDb {
    private SQLiteDatabase database;
    private final Context context;
    private RingListDatabaseHelper helper;
    private static final String TAG = "RingListDb";
    private static final String DATABASE_NAME = "ringlistdb";

    private static final String TABLE_NAME = "ringlist";

    private static String idColumn = "_id";

    private static String iconSourceColumn = "iconSource";
    private static String iconLabelColumn = "iconLabel";
    private static String activityNameColumn = "activityName";
    private static String launchIntentColumn = "launchIntent";
    private static String packageNameColumn = "packageName";
    private static String classNameColumn = "className";
    private static String urlNameColumn = "urlName";

    private static int reserved = 0;
    private static int iconSourceIndex = reserved + 1;
    private static int iconLabelIndex = reserved + 2;
    private static int activityNameIndex = reserved + 3;
    private static int launchIntentIndex = reserved + 4;
    private static int packageNameIndex = reserved + 5;
    private static int urlNameIndex = reserved + 6;
    private static int classNameIndex = reserved + 7;

    /**
     * Every field except _id is declared not null, so an insert or update with a null value fails
     * the constraint.
     */
    private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + " (" + idColumn + " integer primary key autoincrement, "

            + iconSourceColumn + " text not null," + iconLabelColumn
            + " text not null," + activityNameColumn + " text not null,"
            + launchIntentColumn + " text not null," + packageNameColumn
            + " text not null," + urlNameColumn + " text not null,"
            + classNameColumn + " text not null);";

    private static final int DATABASE_VERSION = 3;

    public RingListDb(Context context) {
        this.context = context;
    }

    /**
     * Returns true when at least one row with _id equal to rowIndex was removed.
     */
    private boolean deleteRow(long rowIndex) {
        return this.database.delete(TABLE_NAME, idColumn + "=" + rowIndex, null) > 0;
    }

    /**
     * Creates a new helper on each call and returns this, which allows new
     * RingListDb(context).open().
     */
    public final RingListDb open() {
        this.helper = new RingListDatabaseHelper(this.context);
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    /**
     * Selects every row with no filter or order. The caller owns the returned cursor and should
     * close it.
     */
    public final Cursor queryAll() {
        return this.database.query(TABLE_NAME, new String[] { idColumn,
                iconSourceColumn, iconLabelColumn, activityNameColumn,
                launchIntentColumn, packageNameColumn, classNameColumn,
                urlNameColumn }, null, null, null, null, null);
    }

    /**
     * Returns the new row's _id, or -1 if SQLite rejects the insert, for example when an argument
     * is null.
     */
    public final long insertRing(String iconSource, String iconLabel,
            String activityName, String launchIntent, String packagename,
            String className, String urlname) {
        ContentValues values = new ContentValues();

        values.put(iconSourceColumn, iconSource);
        values.put(iconLabelColumn, iconLabel);
        values.put(activityNameColumn, activityName);
        values.put(launchIntentColumn, launchIntent);
        values.put(packageNameColumn, packagename);
        values.put(classNameColumn, className);
        values.put(urlNameColumn, urlname);

        return this.database.insert(TABLE_NAME, null, values);

    }

    private Cursor queryRow(long rowIndex) {
        // Distinct query on _id = rowIndex + 1, so rowIndex 0 reads _id 1. If no row matches,
        // moveToFirst returns false and the cursor is empty.
        Cursor cursor = this.database.query(true, TABLE_NAME, new String[] {
                idColumn, iconSourceColumn, iconLabelColumn,
                activityNameColumn, launchIntentColumn, packageNameColumn,
                classNameColumn, urlNameColumn }, idColumn + "="
                + (rowIndex + 1), null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Changes only iconLabel. It returns false when no row has _id rowIndex + 1.
     */
    public final boolean updateLabel(long rowIndex, String iconLabel) {
        ContentValues values = new ContentValues();

        values.put(iconLabelColumn, iconLabel);

        return this.database.update(TABLE_NAME, values, idColumn + "="
                + (rowIndex + 1), null) > 0;

    }

    /**
     * Overwrites all seven fields of the row whose _id is rowIndex + 1. It returns true if that
     * row existed.
     */
    public final boolean updateRing(long rowIndex, String iconSource,
            String iconLabel, String activityName, String launchIntent,
            String packagename, String className, String urlname) {
        ContentValues values = new ContentValues();
        values.put(iconSourceColumn, iconSource);
        values.put(iconLabelColumn, iconLabel);
        values.put(activityNameColumn, activityName);
        values.put(launchIntentColumn, launchIntent);
        values.put(packageNameColumn, packagename);
        values.put(classNameColumn, className);
        values.put(urlNameColumn, urlname);

        return this.database.update(TABLE_NAME, values, idColumn + "="
                + (rowIndex + 1), null) > 0;

    }

    /**
     * Closes the helper. open must be called again before any further database use.
     */
    public final void close() {
        this.helper.close();
    }
}
