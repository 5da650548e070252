/*
 * Tests the Gmail, calendar and music screens against content providers that PhoneData serves for
 * gmail-ls, com.android.calendar and media, filled through the application's ContentResolver. Each
 * test starts a fresh process with the licence accepted and inserts rows with conversation(),
 * event() or direct inserts. It then starts the launcher and opens the screen, Gmail by its action
 * through show() and the calendar and music screens through their ring slots, and reads the list
 * rows with cell(). Activations are checked through the next started intent, and apps that handle
 * those intents are installed with Phone.installApp beforehand. One test checks Duration parsing
 * on its own.
 */
package com.talbeza.android.lifescreenyahootw;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import com.talbeza.android.contentmgr.Duration;

import stubs.Run;
import stubs.android.Phone;
import stubs.android.PhoneData;
import stubs.garleto.GarleTo;

import static com.talbeza.android.lifescreenyahootw.PhoneScreensTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Gmail, calendar and music screens, on the phone's data. */
@RunWith(AppRunner.class)
public class GmailCalendarMusicTest {
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 3600000L;
    ContentResolver resolver;

    @Before
    public void phone() {
        Run.freshProcess();
        FirstStartTest.agreed();
        // Must come before any insert, because the resolver's inserts go to these served
        // authorities.
        PhoneData.serve("gmail-ls", "com.android.calendar", "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * The date is now minus ago, so a larger ago means an older conversation; the account name
     * ends the URI, so each account has its own list.
     */
    void conversation(String account, String subject, String snippet, long ago, int messages) {
        ContentValues v = new ContentValues();
        v.put("subject", subject);
        v.put("snippet", snippet);
        v.put("date", System.currentTimeMillis() - ago);
        v.put("hasAttachments", 0);
        v.put("numMessages", messages);
        resolver.insert(Uri.parse("content://gmail-ls/conversations/" + account), v);
    }

    /**
     * end may be null when a duration string such as "PT30M" is given instead; the calendar screen
     * then derives the end from the start plus the duration.
     */
    void event(String title, long start, Long end, String duration, boolean allDay, String location) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.DTEND, end);
        v.put(CalendarContract.Events.DURATION, duration);
        v.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        v.put(CalendarContract.Events.EVENT_LOCATION, location);
        resolver.insert(CalendarContract.Events.CONTENT_URI, v);
    }

    @Test
    public void gmailListsEachAccountsConversationsNewestFirst() {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("me@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("work@gmail.com", "com.google"));
        // Report, an hour old, is newer than Lunch at two hours, so across both accounts it comes
        // first, after row 0, the New message row.
        conversation("me@gmail.com", "Lunch", "Noon?", 2 * HOUR, 3);
        conversation("work@gmail.com", "Report", "Attached", HOUR, 1);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity gmail = FirstStartTest.show(launcher, "GMail", "SHOW_GMAIL");
        List<Map<String, Object>> rows = GarleTo.rows(gmail, "GmailList");
        assertEquals("New message", cell(rows, 0, "subject"));
        assertEquals("Report", cell(rows, 1, "subject"));
        assertEquals("work@gmail.com", cell(rows, 1, "account"));
        // A single message shows an empty count, and three show "(3)".
        assertEquals("", cell(rows, 1, "messageNum"));
        assertEquals("Lunch", cell(rows, 2, "subject"));
        assertEquals("Noon?", cell(rows, 2, "content"));
        assertEquals("(3)", cell(rows, 2, "messageNum"));

        // Gmail's compose activity is not installed yet, and opening a conversation starts a
        // component in the Gmail package.
        GarleTo.activate(gmail, "GmailList", 2, false);
        Intent open = shadowOf(gmail).getNextStartedActivity();
        assertEquals("com.google.android.gm", open.getComponent().getPackageName());
        // Once a compose activity handles ACTION_SEND, the New message row starts it.
        Phone.installApp("Gmail", "com.google.android.gm", "com.google.android.gm.Compose", Intent.ACTION_SEND, null, "text/plain");
        GarleTo.activate(gmail, "GmailList", 0, false);
        Intent compose = shadowOf(gmail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compose.getAction());
        assertEquals("com.google.android.gm.Compose", compose.getComponent().getClassName());

        // A conversation dated now appears at row 1 after a settle, without reopening the screen,
        // so the list follows the provider's changes.
        conversation("me@gmail.com", "New", "Just now", 0, 1);
        Run.settle(30);
        assertEquals("New", GarleTo.rows(gmail, "GmailList").get(1).get("subject"));
    }

    @Test
    public void theCalendarListsUpcomingEventsWithTheirTimeRange() {
        long now = System.currentTimeMillis();
        // Standup gives no end, only a 30-minute duration.
        event("Dentist", now + 3 * HOUR, now + 4 * HOUR, null, false, "Main St");
        event("Standup", now + HOUR, null, "PT30M", false, "Office");
        event("Holiday", now + 48 * HOUR, now + 72 * HOUR, null, true, null);
        // Past ended 47 hours ago and is left out: the 4 rows are the New event row and the three
        // upcoming events, ordered by start at +1h, +3h and +48h.
        event("Past", now - 48 * HOUR, now - 47 * HOUR, null, false, null);
        Phone.installApp("Calendar", "com.example.calendar", "com.example.calendar.Events", Intent.ACTION_VIEW, null, "vnd.android.cursor.item/event");
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity calendar = FirstStartTest.open(launcher, "CalendarActivity");
        List<Map<String, Object>> rows = GarleTo.rows(calendar, "CalendarList");
        assertEquals(4, rows.size());
        assertEquals("New event", cell(rows, 0, "title"));
        assertEquals("Standup", cell(rows, 1, "title"));
        // The end is the start plus PT30M: now + 3600000 + 1800000 ms.
        assertEquals(now + HOUR + 30 * 60000L, cell(rows, 1, "enddate"));
        assertEquals("Office", cell(rows, 1, "location"));
        assertEquals("Dentist", cell(rows, 2, "title"));
        assertTrue(((String) cell(rows, 3, "duration")).endsWith(" All day"));

        GarleTo.activate(calendar, "CalendarList", 2, false);
        Intent open = shadowOf(calendar).getNextStartedActivity();
        // An event row opens the events URI with the row's Id appended, and passes its start as
        // the begin time.
        assertEquals(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, (String) cell(rows, 2, "Id")), open.getData());
        assertEquals(now + 3 * HOUR, open.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        GarleTo.activate(calendar, "CalendarList", 0, false);
        // Row 0, New event, starts an edit instead.
        assertEquals(Intent.ACTION_EDIT, shadowOf(calendar).getNextStartedActivity().getAction());
    }

    @Test
    public void durationsAreParsedAndAddedWithTheirSign() throws Exception {
        Duration duration = new Duration(null);
        // Sign, then 1 week and 2 days (9 days), 3h, 4m and 5s. Added to epoch 0 this gives -((216
        // + 3) * 3600 + 245) s = -788645000 ms.
        duration.parse("-P1W2DT3H4M5S");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        duration.addTo(cal);
        assertEquals(-((9 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L, cal.getTimeInMillis());
        try {
            // A duration without the leading P is rejected with ParseException.
            duration.parse("T1H");
            fail();
        } catch (ParseException expected) {
        }
        try {
            // A year field is rejected as well.
            duration.parse("P1Y");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void anEmptyCalendarShowsItsNoItemRow() {
        Phone.installApp("Calendar", "com.example.calendar", "com.example.calendar.Events", Intent.ACTION_VIEW, null, "vnd.android.cursor.item/event");
        event("Past", System.currentTimeMillis() - HOUR, null, null, false, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity calendar = FirstStartTest.open(launcher, "CalendarActivity");
        // With only a past event, row 1 is the no-item row, after row 0.
        assertEquals("No events", GarleTo.rows(calendar, "CalendarList").get(1).get("title"));
    }

    @Test
    public void musicListsShortcutsPlaylistsThenSongsWithTheirArt() {
        Phone.installApp("Music", "com.example.music", "com.example.music.Player", MediaStore.INTENT_ACTION_MUSIC_PLAYER, null, null);
        // The same app also picks album lists, in addition to the player action.
        Phone.installApp("Music", "com.example.music", "com.example.music.Player", Intent.ACTION_PICK, null, "vnd.android.cursor.dir/album");
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Road trip");
        resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
        v = new ContentValues();
        // One album art row with the bytes 9, 9.
        v.put("data", new byte[] { 9, 9 });
        resolver.insert(Uri.parse("content://media/external/audio/albumart"), v);
        // Song A by Ann on album 1 lasts 185000 ms, and Song B by Bob on album 2 lasts 61000 ms.
        for (String[] song : new String[][] { { "Song A", "Ann", "1", "185000" }, { "Song B", "Bob", "2", "61000" } }) {
            v = new ContentValues();
            v.put(MediaStore.Audio.Media.TITLE, song[0]);
            v.put(MediaStore.Audio.Media.ARTIST, song[1]);
            v.put(MediaStore.Audio.Media.ALBUM_ID, Long.parseLong(song[2]));
            v.put(MediaStore.Audio.Media.DURATION, Long.parseLong(song[3]));
            v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity music = FirstStartTest.open(launcher, "Music");
        List<Map<String, Object>> rows = GarleTo.rows(music, "MusicList");
        // Albums and Artists shortcut rows come first, then the playlist, then the songs.
        assertEquals("Albums", cell(rows, 0, "name"));
        assertEquals("Artists", cell(rows, 1, "name"));
        assertEquals("Road trip", cell(rows, 2, "name"));
        assertEquals("Song B", cell(rows, 3, "title"));
        // 61000 ms is 61 s, shown as "01:01"; 185000 ms is 3 min 5 s, shown as "03:05".
        assertEquals("01:01", cell(rows, 3, "duration"));
        // Song B shows the blank image, while Song A's thumbnail path ends with its artist and
        // album id.
        assertEquals("file:blank-music.png", cell(rows, 3, "thumbnail"));
        assertEquals("Song A", cell(rows, 4, "title"));
        assertEquals("03:05", cell(rows, 4, "duration"));
        assertTrue(((String) cell(rows, 4, "thumbnail")).endsWith("/Ann_1"));

        GarleTo.activate(music, "MusicList", 4, false);
        // A song row opens its own media URI, built from the row's Id.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (String) cell(rows, 4, "Id")),
                shadowOf(music).getNextStartedActivity().getData());
        // The playlist row starts the music player action.
        GarleTo.activate(music, "MusicList", 2, false);
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(music).getNextStartedActivity().getAction());
    }

    @Test
    public void anEmptyMusicLibraryShowsItsNoItemRow() {
        Phone.installApp("Music", "com.example.music", "com.example.music.Player", MediaStore.INTENT_ACTION_MUSIC_PLAYER, null, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity music = FirstStartTest.open(launcher, "Music");
        // Only the player is installed and there is no media, so row 0 is the no-item row.
        assertEquals("No music", GarleTo.rows(music, "MusicList").get(0).get("name"));
    }
}
