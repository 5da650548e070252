/*
 * Keeps a copy of the call log in entries. init registers a ContentChangeObserver on the calls URI
 * and sets initialized; refresh reloads only while changed is set, which it is on the first call.
 * The observer's Handler is created in init, so init must run on a thread that has a Looper.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog.Calls;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the phone's call log, newest call first, into CallLogEntry entries.
 */
public class ContentMgrCallLog extends ContentMgr {
    public final Uri contentUri = Calls.CONTENT_URI;
    public final ArrayList entries = new ArrayList();

    public ContentMgrCallLog(Context context) {
        super(context);
    }

    /**
     * Observes the call log, so that a new call makes the next refresh reload it.
     */
    public final void init() {
        context.getContentResolver().registerContentObserver(contentUri, true,
                new ContentChangeObserver(this, new Handler(), this));
        initialized = true;
    }

    /**
     * @return true when the call log changed since the last refresh and entries were reloaded
     */
    public final boolean refresh() {
        // Returns without any query while nothing has changed.
        if (!changed) return false;
        Cursor c = context.getContentResolver().query(contentUri, new String[] {
                Calls._ID, Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DATE,
                Calls.CACHED_NUMBER_TYPE }, null, null, Calls.DEFAULT_SORT_ORDER);
        // changed is cleared only after a cursor came back, so a failed query is retried on the
        // next refresh.
        if (c == null) return false;
        changed = false;
        entries.clear();
        while (c.moveToNext()) {
            // Date and timestamp both take column 4; the projection gives 0 id, 1 cached name, 2
            // number, 3 type, 4 date, 5 number type.
            entries.add(new CallLogEntry(c.getString(0), c.getString(1), c.getInt(3),
                    new Date(c.getLong(4)), c.getLong(4), c.getString(2), c.getInt(5)));
        }
        c.close();
        return true;
    }
}
