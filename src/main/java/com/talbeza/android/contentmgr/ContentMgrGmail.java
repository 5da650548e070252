/*
 * Loads Gmail conversations for every Google account on the device into one list sorted with
 * MailDateComparator, and registers observers so that mail changes and date or time format changes
 * can trigger a refresh. registerObservers sets initialized once all of its observers are
 * registered. loadConversations rebuilds items in place and clears updating on each of its return
 * paths, whether the load succeeds or fails. Each list entry is a ContentItem built from one row
 * of the gmail-ls content provider, carrying subject, snippet, date, id, attachment flag and
 * message count.
 */
package com.talbeza.android.contentmgr;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ContentMgrGmail extends ContentMgr {
    /**
     * Maximum rows read per account, not for the whole list: with two accounts, up to 100 items
     * can be loaded.
     */
    private final int pageSize = 50;
    private final String rootUri = "content://gmail-ls/";
    private final String conversationsUri = "content://gmail-ls/conversations/";
    /**
     * Raw list of ContentItem entries; it is null until the first loadConversations call, which
     * then reuses and clears the same list object.
     */
    public ArrayList items = null;
    
    public ContentMgrGmail(Context context) {
        super(context);
        items = null;
    }

// Return the sender email address, given the From: property of a message
    private static String parseSender(String from) {
        String result = "";
        if (from != null && from.length() != 0) {
            // The text after the first double quote is cut at the next quote to get the display
            // name, so a From value of "Ann" <addr> gives Ann. A null or empty From value returns
            // an empty string.
            String afterQuote = from.substring(from.indexOf("\"") + 1);
            String quotedName = afterQuote.substring(0, afterQuote.indexOf("\""));
            // When the quoted name is empty, the angle-bracket address is the result.
            if (quotedName.length() == 0) {
                int start = from.indexOf("<");
                result = from.substring(start + 1, from.indexOf(">") + 1);
            } else {
                result = quotedName;
            }
        }
        return result;
    }

    // Return an array of the user's email accounts
    private String[] getAccountNames() {
        String accountNames[];
        AccountManager accountManager = AccountManager.get(this.context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        int numAccounts = accounts.length;
        // Returns null rather than an empty array when no Google account exists, so callers must
        // check for null before reading the length.
        if (numAccounts > 0) {
            accountNames = new String[numAccounts];
            for (int i = 0; i < numAccounts; i++) {
                accountNames[i] = accounts[i].name; 
            }
        }
        else {
            accountNames = null;
        }
        return accountNames;
    }

    // Register for changes in message content
    public final void registerObservers() {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = Uri.parse(rootUri);
            // Passing true also watches every URI below the gmail-ls root, so a change to any
            // account's conversations notifies this observer.
            contentResolver.registerContentObserver(uri, true, new ContentChangeObserver(this, new Handler(), this));

            // Time and date format changes will force a list refresh
            uri = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
            if (uri != null) {
                contentResolver.registerContentObserver(uri, true, new ContentChangeObserver(this, new Handler(), this));
            }
            uri = Settings.System.getUriFor(Settings.System.TIME_12_24);
            if (uri != null) {
                contentResolver.registerContentObserver(uri, true, new ContentChangeObserver(this, new Handler(), this));
            }
            // Reached only if every registration above succeeded; an exception skips this line and
            // leaves initialized unchanged.
            this.initialized = true;
        }
        catch (Exception e) {}
    }

    /**
     * @return  false if something went wrong
     */
    public final boolean loadConversations()
    {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            // The same list object is kept across loads, so any caller holding a reference to
            // items sees the new contents.
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            String accountNames[] = getAccountNames();
            if (accountNames == null || accountNames.length == 0) {
                // updating is cleared on this early return as well, when no Google account exists.
                this.updating = false;
                return false;
            }

            // For each mail account, search the conversations table for mail items.  For each item, create an entry in items.				
            for (int i = 0; i < accountNames.length; i++) {
                // If the per-account conversations URI gives no cursor, the alternate path form
                // under the root URI is tried for the same account.
                Cursor cur = contentResolver.query(Uri.parse(conversationsUri + accountNames[i]), null, null, null, null);
                if (cur == null) {
                    cur = contentResolver.query(Uri.parse(rootUri + accountNames[i] + "/conversations/"), null, null, null, null);
                }
                if (cur != null && cur.moveToFirst()) {
                    // count stops the loop after pageSize rows: once the 50th row is added,
                    // ++count equals 50 and the loop ends before the cursor moves again.
                    int count = 0;
                    do {
                        // Column indexes are looked up again for each row; hasAttachments is true
                        // only when the stored value is exactly 1.
                        int nameCol = cur.getColumnIndex("subject");
                        String subj = cur.getString(nameCol);
                        nameCol = cur.getColumnIndex("_id");
                        String id = cur.getString(nameCol);
                        nameCol = cur.getColumnIndex("date");
                        long epoch = cur.getLong(nameCol);						
                        nameCol = cur.getColumnIndex("snippet");
                        String snippet = cur.getString(nameCol);
                        nameCol = cur.getColumnIndex("hasAttachments");
                        boolean hasAttachments = cur.getInt(nameCol) == 1;
                        nameCol = cur.getColumnIndex("numMessages");
                        int numMessages = cur.getInt(nameCol);

                        ContentItem item = new ContentItem(accountNames[i], subj, "", snippet, new Date(epoch), id, hasAttachments, numMessages);
                        items.add(item);
                    } while (++count != pageSize && cur.moveToNext());									
                }
                if (cur != null) {
                    cur.close();		
                }
            }

            // Sort messages by date
            Collections.sort(items, new MailDateComparator(this));

            this.updating = false;
            return true;
        }
        catch (Exception e) {
            // Any failure, including one partway through the loop, returns false, and items may
            // then hold the rows added before the failure.
            this.updating = false;
            return false;
        }
    }
}
