/*
 * Checks and reads the calendar provider's events. initialize probes the provider with a
 * one-column query and sets available; loadEvents refills events in start order, one ContentEntry
 * per row. A row without an end time gets one from its duration, and every row gets a formatted
 * date range for display.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the upcoming calendar events, soonest first, into ContentEntry rows: title, author the
 * time range, guid the event id, summary the location, flagged all-day, sortOrder the start and
 * date the end in milliseconds.
 */
public class ContentMgrCalendar extends ContentMgr {
    public final Uri eventsUri = Events.CONTENT_URI;
    public final ArrayList events = new ArrayList();
    public boolean available = false;

    public ContentMgrCalendar(Context context) {
        super(context);
    }

    /**
     * The calendar is available when its provider answers.
     */
    public final void initialize() {
        Cursor c = context.getContentResolver().query(eventsUri, new String[] { Events._ID }, null, null, null);
        // A null cursor means no provider answered; an empty cursor still counts as available.
        available = (c != null);
        if (c != null) c.close();
    }

    /**
     * @return true when the events were read
     */
    public final boolean loadEvents() {
        // Only events starting at or after the current time are selected, so an event already in
        // progress is left out.
        Cursor c = context.getContentResolver().query(eventsUri, new String[] { Events._ID,
                Events.TITLE, Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY,
                Events.EVENT_LOCATION }, Events.DTSTART + " >= ?",
                new String[] { Long.toString(System.currentTimeMillis()) }, Events.DTSTART + " ASC");
        // The list is cleared only after the query returned a cursor, so a failed query keeps the
        // previous events.
        if (c == null) return false;
        events.clear();
        while (c.moveToNext()) {
            // Column indexes follow the projection: 0 id, 1 title, 2 start, 3 end, 4 duration, 5
            // all-day, 6 location.
            long start = c.getLong(2);
            long end = c.getLong(3);
            boolean allDay = c.getInt(5) != 0;
            // A recurring event has no end, only a duration.
            if (c.isNull(3) && c.getString(4) != null) {
                Duration duration = new Duration(this);
                try {
                    // The end is the start plus the duration on a Calendar, e.g. a 9:00 start with
                    // a one-hour duration ends at 10:00.
                    duration.parse(c.getString(4));
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(start);
                    duration.addTo(cal);
                    end = cal.getTimeInMillis();
                } catch (ParseException e) {
                    // Duration text that cannot be parsed gives a zero-length event whose end
                    // equals its start.
                    end = start;
                }
            }
            // All-day events are stored at UTC midnight, so they are formatted in UTC with no
            // time; others show date and time in the local zone.
            String range = DateUtils.formatDateRange(context, start, end, allDay
                    ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_UTC
                    : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
            events.add(new ContentEntry(c.getString(1), range, c.getString(0), c.getString(6),
                    allDay, end, start));
        }
        c.close();
        return true;
    }
}
