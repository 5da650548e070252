/*
 * Reads recent text messages, either from the SMS inbox or from the combined MMS and SMS
 * conversations, into a list of ContentRecord entries paired with known contacts. observeMessages
 * must run first: it chooses the URI, creates items and registers observers for message changes
 * and for date or time format changes. loadMessages then queries that URI and refills items.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Date;

public class ContentMgrMessage extends ContentMgr {
    /**
     * Null until observeMessages creates it; loadMessages relies on it already existing.
     */
    public ArrayList items = null;
    private static final String logTag = "ContentMgrMessage";
    
    public ContentMgrMessage(Context context) {
        super(context);
    }

    public static Uri getConversationsUri() {
        return Uri.parse("content://mms-sms/conversations");
    }

    // Register to listen for changes to messages
    public final void observeMessages(boolean includeMMS) {
        try {
            if (includeMMS == false) {
                this.uri = Uri.parse("content://sms/inbox");
            }
            else {
                this.uri = Uri.parse("content://mms-sms/conversations");
            }

            // A new list replaces any previous one on each call, so records loaded earlier are
            // dropped.
            items = new ArrayList();

            ContentResolver contentResolver = this.context.getContentResolver();
            // Message changes go to a MessageObserver, while the two settings URIs below use
            // ContentChangeObserver.
            contentResolver.registerContentObserver(uri, true, new MessageObserver(this, new Handler(), this));
            
            // Time and date format changes will force a list refresh
            Uri settingsUri = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
            if (settingsUri != null) {
                contentResolver.registerContentObserver(settingsUri, true, new ContentChangeObserver(this, new Handler(), this));
            }
            settingsUri = Settings.System.getUriFor(Settings.System.TIME_12_24);
            if (settingsUri != null) {
                contentResolver.registerContentObserver(settingsUri, true, new ContentChangeObserver(this, new Handler(), this));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * @return  true on success, false otherwise
     */
    public final boolean loadMessages()
    {
        FeedEntry contact;
        try {
            int nameCol;
            String smsColumns[] = {"_id","thread_id","address", "person","date","body"};
            ContentResolver contentResolver = this.context.getContentResolver();
            // Newest messages come first, so the 50-row cap keeps the most recent ones.
            Cursor smsCursor = contentResolver.query(this.uri, smsColumns, null, null, "date DESC");
            this.items.clear();
            if (smsCursor.moveToFirst()) {
                int count = 0;
                String address;
                long lastMsg;
                String lastText;
                do {
                    // Index 2 is the address column by its position in smsColumns.
                    nameCol = 2;
                    contact = null;						
                    address = smsCursor.getString(nameCol);
                    // Addresses of one character or less skip the contact lookup, so those rows
                    // are never added.
                    if (address != null && address.length() > 1) {
                        contact = ContentMgrContacts.lookupContact(contentResolver, address);
                    }

                    nameCol = smsCursor.getColumnIndex("date");
                    lastMsg = smsCursor.getLong(nameCol);
                    nameCol = smsCursor.getColumnIndex("body");
                    lastText = smsCursor.getString(nameCol);

                    nameCol = smsCursor.getColumnIndex("thread_id");
                    String tid = smsCursor.getString(nameCol);
                    // Only rows with a matching contact become records, so items can end up with
                    // fewer entries than rows read.
                    if (contact != null) {				
                        this.items.add(new ContentRecord(contact, lastText, new Date(lastMsg), tid));
                    }
                    // count tracks rows read, not records added: after 50 rows the loop ends even
                    // if some of them were skipped.
                    if (++count == 50) {
                        break; 
                    }
                } while (smsCursor.moveToNext());
            }
            if (smsCursor != null) {
                smsCursor.close();		
            }
            this.updating = false;
            return true;
        }
        catch (Exception e) {
            // A failure returns false but still clears updating, as on the success path.
            this.updating = false;
            return false;
        }
    }
}
