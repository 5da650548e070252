/*
 * Mirrors the contacts provider into entries and answers single-number lookups. init observes the
 * contacts URI; refresh, while changed is set, runs one query for all contacts and then, for each
 * contact, two more for its first phone number and first e-mail, plus a copy of its photo into the
 * files directory. lookupContact is static and needs no manager instance or loaded list.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the phone's contacts, starred first, into FeedEntry rows: title the photo file (in the
 * files directory), id the display name, url the number, summary the e-mail, feedId the contact
 * id, selected the star.
 */
public class ContentMgrContacts extends ContentMgr {
    public final ArrayList entries = new ArrayList();

    public ContentMgrContacts(Context context) {
        super(context);
    }

    public final void init() {
        context.getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true,
                new ContentChangeObserver(this, new Handler(), this));
        initialized = true;
    }

    /**
     * @return true when the contacts changed since the last refresh and entries were reloaded
     */
    public final boolean refresh() {
        // Returns without any query while nothing has changed.
        if (!changed) return false;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID,
                Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.PHOTO_ID }, null, null,
                Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME + " ASC");
        if (c == null) return false;
        // changed is cleared only after the main query returned a cursor, so a failed query is
        // retried on the next refresh.
        changed = false;
        entries.clear();
        while (c.moveToNext()) {
            // The contact id as text is what the phone and e-mail lookups filter on.
            String id = c.getString(0);
            // Each contact adds two queries and a file write, so 100 contacts mean 201 queries in
            // one refresh.
            entries.add(new FeedEntry(savePhoto(cr, c.getLong(0)), c.getString(1),
                    firstValue(cr, Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, id),
                    id, c.getInt(2) != 0,
                    firstValue(cr, Email.CONTENT_URI, Email.ADDRESS, Email.CONTACT_ID, id)));
        }
        c.close();
        return true;
    }

    /**
     * Gives the first row's column, or null when the query fails or matches nothing; no sort order
     * is given, so with several numbers the provider decides which comes first.
     */
    private static String firstValue(ContentResolver cr, Uri uri, String column, String idColumn, String id) {
        Cursor c = cr.query(uri, new String[] { column }, idColumn + " = ?", new String[] { id }, null);
        if (c == null) return null;
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * Copies the contact's photo to "contact_<id>.png" in the files directory.
     * @return the file name, or null when the contact has no photo
     */
    private String savePhoto(ContentResolver cr, long contactId) {
        InputStream in = Contacts.openContactPhotoInputStream(cr,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
        if (in == null) return null;
        String name = "contact_" + contactId + ".png";
        try {
            // Opening the file truncates it, so each refresh overwrites the same file for a
            // contact id.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            out.close();
            in.close();
        } catch (IOException e) {
            // A read or write failure leaves the entry with no photo name.
            return null;
        }
        return name;
    }

    /**
     * The contact that has the given phone number. An address that is no contact's gives an
     * entry with the address as its number and no name.
     */
    public static FeedEntry lookupContact(ContentResolver cr, String address) {
        // The address is URI-encoded before it is appended, so characters such as '+' or '#' reach
        // the provider as part of the number.
        Cursor c = cr.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.STARRED },
                null, null, null);
        FeedEntry entry = null;
        // When several contacts share the number, only the first row is used.
        if (c != null && c.moveToFirst()) {
            entry = new FeedEntry(null, c.getString(1), address, c.getString(0), c.getInt(2) != 0, null);
        }
        if (c != null) c.close();
        // Callers always get an entry and never null.
        return (entry != null) ? entry : new FeedEntry(null, null, address, null, false, null);
    }
}
