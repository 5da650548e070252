/*
 * Tests the call log, contacts and messages screens against phone data that each test writes
 * through the ContentResolver into stub providers. The setup installs three fake apps (a dialer, a
 * people app and a messaging app) for the screens' leading rows to point at, and serves the
 * call_log, contacts and mms-sms authorities. The helpers insert calls, contacts with an optional
 * phone number, email and photo, and message threads, each dated relative to the current time.
 * Each test inserts its data before starting the launcher so the first load sees it. It then reads
 * cells by column name and activates rows or presses the call button to check which intents are
 * started.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Run;
import stubs.android.Phone;
import stubs.android.PhoneData;
import stubs.garleto.GarleTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call log, contacts and messages screens, on the phone's data. */
@RunWith(AppRunner.class)
public class PhoneScreensTest {
    /**
     * One hour in milliseconds (60 × 60 × 1000); calls and messages are placed whole hours before
     * now so that their order is fixed.
     */
    static final long HOUR = 3600000L;
    ContentResolver resolver;

    @Before
    public void phone() {
        Run.freshProcess();
        FirstStartTest.agreed();
        // The dialer answers ACTION_DIAL; while it is installed its "Phone" row leads the call log
        // and contacts lists.
        Phone.installApp("Phone", "com.example.dialer", "com.example.dialer.Dialer", Intent.ACTION_DIAL, null, null);
        // People registers for ACTION_VIEW with "content" and Messages for ACTION_VIEW with the
        // mms-sms directory type, matching the intents the screens' leading rows start.
        Phone.installApp("People", "com.example.people", "com.example.people.People", Intent.ACTION_VIEW, "content", null);
        Phone.installApp("Messages", "com.example.sms", "com.example.sms.Conversations", Intent.ACTION_VIEW, null, "vnd.android-dir/mms-sms");
        PhoneData.serve("call_log", "com.android.contacts", "mms-sms");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * DATE is now minus ago, so a larger ago means an older call. numberType feeds the label shown
     * before the number, e.g. TYPE_MOBILE gives "Mobile 5550001".
     */
    void call(String name, String number, int type, long ago, int numberType) {
        ContentValues v = new ContentValues();
        v.put(Calls.CACHED_NAME, name);
        v.put(Calls.NUMBER, number);
        v.put(Calls.TYPE, type);
        v.put(Calls.DATE, System.currentTimeMillis() - ago);
        v.put(Calls.CACHED_NUMBER_TYPE, numberType);
        resolver.insert(Calls.CONTENT_URI, v);
    }

    long contact(String name, boolean starred, String number, String email) {
        return contact(name, starred, number, email, null);
    }

    /**
     * Inserts the contact first and takes its id from the returned URI's last path segment. It
     * then links a phone row and an email row to that id through contact_id, storing each value in
     * data1. A null number or email skips that row. The returned id is what tests put into contact
     * URIs and the photo file name.
     */
    long contact(String name, boolean starred, String number, String email, byte[] photo) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        if (photo != null) v.put("photo", photo);
        v.put("starred", starred ? 1 : 0);
        // Long.parseLong throws if the provider's URI does not end in a numeric id.
        long id = Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, v).getLastPathSegment());
        if (number != null) {
            v = new ContentValues();
            v.put("contact_id", id);
            v.put("data1", number);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
        }
        if (email != null) {
            v = new ContentValues();
            v.put("contact_id", id);
            v.put("data1", email);
            resolver.insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, v);
        }
        return id;
    }

    /**
     * Each call adds one message to the given thread; the date works like call's, now minus ago.
     */
    void message(long thread, String address, String body, long ago) {
        ContentValues v = new ContentValues();
        v.put("thread_id", thread);
        v.put("address", address);
        v.put("body", body);
        v.put("date", System.currentTimeMillis() - ago);
        resolver.insert(Uri.parse("content://mms-sms/conversations"), v);
    }

    static Object cell(List<Map<String, Object>> rows, int row, String column) {
        return rows.get(row).get(column);
    }

    @Test
    public void theCallLogListsTheDialerThenCallsNewestFirst() {
        // By age the calls are Alice 1h, 5550002 2h, Carol 3h and "-1" 4h, so after Phone (0) and
        // People (1) they fill rows 2 to 5 in that order.
        call("Carol", "5550003", Calls.OUTGOING_TYPE, 3 * HOUR, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        call("Alice", "5550001", Calls.INCOMING_TYPE, HOUR, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        call(null, "5550002", Calls.MISSED_TYPE, 2 * HOUR, 0);
        // A number of "-1" is expected to show as "Unknown" with buttoncall false, so that row
        // cannot be called.
        call(null, "-1", Calls.INCOMING_TYPE, 4 * HOUR, 0);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity log = FirstStartTest.open(launcher, "CallLog");
        List<Map<String, Object>> rows = GarleTo.rows(log, "CallLogList");
        assertEquals("Phone", cell(rows, 0, "contactName"));
        assertEquals("People", cell(rows, 1, "contactName"));
        assertEquals("Alice", cell(rows, 2, "contactName"));
        assertEquals("Mobile 5550001", cell(rows, 2, "number"));
        assertEquals("file:incoming.png", cell(rows, 2, "type"));
        // A call without a cached name shows its number in the name column.
        assertEquals("5550002", cell(rows, 3, "contactName"));
        assertEquals("file:missedcall.png", cell(rows, 3, "type"));
        assertEquals("Work 5550003", cell(rows, 4, "number"));
        assertEquals("Unknown", cell(rows, 5, "contactName"));
        assertEquals(false, cell(rows, 5, "buttoncall"));
        assertTrue(((String) cell(rows, 2, "time")).length() > 0);

        // A call row opens its call-log entry, built from the row's Id cell appended to
        // Calls.CONTENT_URI.
        GarleTo.activate(log, "CallLogList", 2, false);
        assertEquals(Uri.withAppendedPath(Calls.CONTENT_URI, (String) cell(rows, 2, "Id")),
                shadowOf(log).getNextStartedActivity().getData());
        GarleTo.activate(log, "CallLogList", 0, false);
        assertEquals(Intent.ACTION_DIAL, shadowOf(log).getNextStartedActivity().getAction());

        // the call button calls the selected entry, or the newest call when none is
        GarleTo.press(log, "CallButton");
        // With nothing selected the newest call (Alice, row 2) is dialed. After row 4 is selected,
        // the button sends ACTION_CALL to Carol's 5550003.
        assertEquals(Uri.parse("tel://5550001"), shadowOf(log).getNextStartedActivity().getData());
        GarleTo.select(log, "CallLogList", 4);
        GarleTo.press(log, "CallButton");
        Intent call = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel://5550003"), call.getData());
    }

    @Test
    public void withoutADialerThePeopleRowLeadsAndOpensTheContacts() {
        call("Alice", "5550001", Calls.INCOMING_TYPE, HOUR, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        // The dialer's filter is cleared after the launcher starts but before the call log opens,
        // so the screen finds no dialer when it builds its rows, and People moves to row 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new android.content.ComponentName("com.example.dialer", "com.example.dialer.Dialer"));
        Activity log = FirstStartTest.open(launcher, "CallLog");
        List<Map<String, Object>> rows = GarleTo.rows(log, "CallLogList");
        assertEquals("People", cell(rows, 0, "contactName"));
        assertEquals("Alice", cell(rows, 1, "contactName"));
        GarleTo.activate(log, "CallLogList", 0, false);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, shadowOf(log).getNextStartedActivity().getData());
    }

    @Test
    public void contactsListTheOwnNumberThenContactsStarredFirst() {
        // Alice is unstarred with a number and a 3-byte photo, Bob is starred with only an email,
        // and Dan has neither.
        long alice = contact("Alice", false, "5550001", null, new byte[] { 1, 2, 3 });
        contact("Bob", true, null, "bob@example.com");
        contact("Dan", false, null, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity contacts = FirstStartTest.open(launcher, "Contacts");
        // the phone's number, known once the screen reads it again
        shadowOf((TelephonyManager) contacts.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5550100");
        contact("Eve", false, null, null);
        FirstStartTest.open(launcher, "Home");
        FirstStartTest.open(launcher, "Contacts");
        List<Map<String, Object>> rows = GarleTo.rows(contacts, "ContactsList");
        // Expected order: Phone, My number, starred Bob, then Alice, Dan and Eve. The stored
        // "5550100" is shown formatted as "555-0100".
        assertEquals("Phone", cell(rows, 0, "contactName"));
        assertEquals("My number", cell(rows, 1, "contactName"));
        assertEquals("555-0100", cell(rows, 1, "number"));
        assertEquals("Bob", cell(rows, 2, "contactName"));
        assertEquals("file:contactsFavIcon.png", cell(rows, 2, "favorite"));
        // The button text follows the contact's data: Bob has only an email and gets "Mail", Alice
        // has a number and gets "Call".
        assertEquals("Mail", cell(rows, 2, "buttonText"));
        assertEquals("Alice", cell(rows, 3, "contactName"));
        assertEquals("5550001", cell(rows, 3, "number"));
        assertEquals("Call", cell(rows, 3, "buttonText"));
        // Alice's photo is written to the app's files directory as contact_<id>.png. A file length
        // of 3 matches the 3 bytes inserted; Bob, who has no photo, gets the blank image.
        assertEquals("file:contact_" + alice + ".png", cell(rows, 3, "thumbnail"));
        assertEquals(3, new java.io.File(contacts.getFilesDir(), "contact_" + alice + ".png").length());
        assertEquals("file:blank-contacts.png", cell(rows, 2, "thumbnail"));
        assertEquals("A2", cell(rows, 4, "style"));
        assertEquals("Eve", cell(rows, 5, "contactName"));

        // A contact row opens its contact URI, and row 0 starts ACTION_DIAL as in the call log.
        GarleTo.activate(contacts, "ContactsList", 3, false);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Long.toString(alice)),
                shadowOf(contacts).getNextStartedActivity().getData());
        GarleTo.activate(contacts, "ContactsList", 0, false);
        assertEquals(Intent.ACTION_DIAL, shadowOf(contacts).getNextStartedActivity().getAction());

        // The button acts on the selected row: Alice's number becomes a tel URI, and Bob's
        // email-only row becomes ACTION_SEND with his address as the first EXTRA_EMAIL entry.
        GarleTo.select(contacts, "ContactsList", 3);
        GarleTo.press(contacts, "CallButton");
        assertEquals(Uri.parse("tel://5550001"), shadowOf(contacts).getNextStartedActivity().getData());
        GarleTo.select(contacts, "ContactsList", 2);
        GarleTo.press(contacts, "CallButton");
        Intent mail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("bob@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void anEmptyPhoneShowsItsNoItemRow() {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity contacts = FirstStartTest.open(launcher, "Contacts");
        List<Map<String, Object>> rows = GarleTo.rows(contacts, "ContactsList");
        // With no line number set, the own-number row shows "Unknown", and the empty list yields a
        // single "No contacts" row after it.
        assertEquals("Unknown", cell(rows, 1, "number"));
        assertEquals("No contacts", cell(rows, 2, "contactName"));
    }

    @Test
    public void messagesListConversationsNewestFirstWithTheSendersName() {
        // Alice's number matches the sender of thread 7, so that row shows her name and her
        // number. Thread 8's sender matches no contact, so its address stands in the name column
        // and phoneNumber is empty.
        contact("Alice", false, "5550001", null);
        message(7, "5550001", "See you", HOUR);
        message(8, "5550009", "Who is this", 2 * HOUR);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity messages = FirstStartTest.open(launcher, "MessageActivity");
        List<Map<String, Object>> rows = GarleTo.rows(messages, "MessageList");
        // Two fixed rows, the Messaging app and "New message", come before the conversations.
        assertEquals("Messaging", cell(rows, 0, "contactName"));
        assertEquals("New message", cell(rows, 1, "contactName"));
        assertEquals("Alice", cell(rows, 2, "contactName"));
        assertEquals("5550001", cell(rows, 2, "phoneNumber"));
        assertEquals("See you", cell(rows, 2, "content"));
        assertEquals("5550009", cell(rows, 3, "contactName"));
        assertEquals("", cell(rows, 3, "phoneNumber"));

        GarleTo.activate(messages, "MessageList", 2, false);
        assertEquals(Uri.parse("content://mms-sms/conversations/7"), shadowOf(messages).getNextStartedActivity().getData());
        GarleTo.activate(messages, "MessageList", 0, false);
        assertEquals("com.example.sms", shadowOf(messages).getNextStartedActivity().getComponent().getPackageName());

        // A new message inserted with no reopening is dated now, so after the settle it must
        // appear in row 2, the newest-first position.
        message(9, "5550001", "Newest", 0);
        Run.settle(30);
        assertEquals("Newest", GarleTo.rows(messages, "MessageList").get(2).get("content"));
    }
}
