/*
 * Tests the launcher's main screen: a ring of sixteen slots stored in a RingListDb, and an app
 * list holding the phone's apps followed by service rows. Each test starts a fresh process with
 * the licence accepted and a dialer and a notes app installed, then starts the launcher. The
 * helpers read the RingList and AppList rows and a slot's database row, and emulate drag and drop.
 * Activating with true marks the dragged row and the target, and pressing CubeDnDControl or
 * RingDnDControl completes a drop into or out of the ring. Package broadcasts are sent by hand
 * after apps are installed or removed, because the tests check that both lists follow them.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import garleto.ListPath;
import stubs.Run;
import stubs.android.Phone;
import stubs.garleto.GarleTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MainScreenTest {
    @Before
    public void freshProcess() {
        Run.freshProcess();
        FirstStartTest.agreed();
        // The dialer handles ACTION_DIAL and ends up in slot 1 as the Phone slot showing CallLog;
        // the notes app declares no action and is a plain app.
        Phone.installApp("Phone", "com.example.dialer", "com.example.dialer.Dialer", Intent.ACTION_DIAL, null, null);
        Phone.installApp("Notes", "com.example.notes", "com.example.notes.Notes", null, null, null);
    }

    static List<Map<String, Object>> ring(Activity activity) {
        return GarleTo.rows(activity, "RingList");
    }

    static List<Map<String, Object>> apps(Activity activity) {
        return GarleTo.rows(activity, "AppList");
    }

    /**
     * Linear search by appTitle; throws AssertionError when the title is missing.
     */
    static int appRow(Activity activity, String title) {
        List<Map<String, Object>> rows = apps(activity);
        for (int i = 0; i < rows.size(); i++) if (title.equals(rows.get(i).get("appTitle").toString())) return i;
        throw new AssertionError("no app " + title);
    }

    /** The ring's database row of a slot: icon source, label, activity, intent, package, class, URL. */
    static String[] dbRow(NFLifeScreenYahooTWActivity activity, int slot) {
        // Opens its own database connection on every call and assumes queryAll returns the rows in
        // slot order. Column 0 is skipped, so indices 0 to 6 follow the order listed above: for
        // example, 2 is the activity, 4 the package and 6 the URL.
        RingListDb db = new RingListDb(activity).open();
        Cursor c = db.queryAll();
        c.moveToPosition(slot);
        String[] row = new String[7];
        for (int i = 0; i < 7; i++) row[i] = c.getString(i + 1);
        c.close();
        db.close();
        return row;
    }

    /** Drags an app of the app list onto a slot of the ring, as the toolkit's gestures do. */
    static void drop(NFLifeScreenYahooTWActivity activity, String app, int slot) {
        GarleTo.activate(activity, "AppList", appRow(activity, app), true);
        // With a negative slot no target is marked; aFullRingGetsItsWarning uses this to drop
        // without choosing a slot.
        if (slot >= 0) GarleTo.activate(activity, "RingList", slot, true);
        GarleTo.press(activity, "CubeDnDControl");
        Run.settle(20);
    }

    /** Drags a slot out of the ring. */
    static void dragOut(NFLifeScreenYahooTWActivity activity, int slot) {
        GarleTo.activate(activity, "RingList", slot, true);
        // AppList row 0 is marked as the target outside the ring. There is no settle here, and
        // callers read the result straight after.
        GarleTo.activate(activity, "AppList", 0, true);
        GarleTo.press(activity, "RingDnDControl");
    }

    @Test
    public void theRingIsSeededFromThePhoneThenLoadedFromTheDatabase() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        List<Map<String, Object>> ring = ring(activity);
        // Sixteen slots: Home in slot 0, the dialer labelled Phone showing CallLog in slot 1,
        // YahooLife in slot 14, and slots 2 and 15 empty.
        assertEquals(16, ring.size());
        assertEquals("Home", ring.get(0).get("activityName"));
        assertEquals("Phone", ring.get(1).get("iconLabel"));
        assertEquals("CallLog", ring.get(1).get("activityName"));
        assertEquals("empty", ring.get(2).get("style"));
        assertEquals("YahooLife", ring.get(14).get("activityName"));
        assertEquals("empty", ring.get(15).get("style"));
        // The seeded ring is also written to the database.
        assertEquals("CallLog", dbRow(activity, 1)[2]);

        drop(activity, "Notes", 15);
        activity.finish();
        Run.freshProcess();
        // After a fresh process the ring comes from the database, which keeps both the dropped
        // Notes and the seeded Phone.
        NFLifeScreenYahooTWActivity later = FirstStartTest.start();
        assertEquals("Notes", ring(later).get(15).get("iconLabel"));
        assertEquals("Phone", ring(later).get(1).get("iconLabel"));
    }

    @Test
    public void selectingASlotStartsItsScreenInsideTheMainScreen() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        GarleTo.select(activity, "RingList", 1);
        Run.settle(20);
        // Selecting a slot runs its screen in the local activity manager, not as a separate
        // activity.
        assertEquals("CallLog", activity.localActivityManager.getCurrentActivity().getLocalClassName());
        GarleTo.select(activity, "RingList", 0);
        Run.settle(20);
        assertEquals("Home", activity.localActivityManager.getCurrentActivity().getLocalClassName());
    }

    @Test
    public void activatingASlotLaunchesItsAppOrOpensItsUrl() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // A plain activation of an app slot launches the app's component directly.
        GarleTo.activate(activity, "RingList", 1, false);
        assertEquals(new ComponentName("com.example.dialer", "com.example.dialer.Dialer"),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // The Twitter slot opens its URL with ACTION_VIEW.
        GarleTo.activate(activity, "RingList", 4, false);
        Intent twitter = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(Uri.parse("http://mobile.twitter.com/"), twitter.getData());

        // Facebook asks first
        GarleTo.activate(activity, "RingList", 3, false);
        Run.settle(20);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Facebook", FirstStartTest.title(FirstStartTest.alert()));
        FirstStartTest.alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertEquals(Uri.parse("http://www.facebook.com/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theAppListHoldsThePhonesAppsByTitleThenTheServices() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        List<Map<String, Object>> apps = apps(activity);
        // The phone's apps come first, sorted by title, followed by the service rows in a fixed
        // order.
        String[] titles = { "LifeScreen", "Notes", "Phone", "mixi", "RSS", "Evernote", "Facebook", "Twitter" };
        assertEquals(titles.length, apps.size());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], apps.get(i).get("appTitle").toString());

        GarleTo.activate(activity, "AppList", 1, false);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Notes"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // A drag activation only records the row's path as pending and starts nothing.
        GarleTo.activate(activity, "AppList", 1, true);
        assertEquals("1", activity.pendingPath.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void droppingAnAppOnASlotFillsTheSlotAndItsRow() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // a plain app: a Home slot that launches it
        drop(activity, "Notes", 2);
        assertEquals("Notes", ring(activity).get(2).get("iconLabel"));
        assertEquals("com.example.notes.Notes", ring(activity).get(2).get("classname"));
        assertEquals("Notes", dbRow(activity, 2)[1]);
        assertEquals("com.example.notes.Notes", dbRow(activity, 2)[5]);

        // an app whose class is a ring screen's: that screen, labelled by the app
        dragOut(activity, 1);
        drop(activity, "Phone", 6);
        assertEquals("CallLog", ring(activity).get(6).get("activityName"));
        assertEquals("Phone", ring(activity).get(6).get("iconLabel"));
        assertEquals("CallLog", dbRow(activity, 6)[2]);

        // a service row: its screen
        dragOut(activity, 4);
        drop(activity, "Twitter", 7);
        assertEquals("Twitter", ring(activity).get(7).get("activityName"));
        assertEquals("http://mobile.twitter.com/", dbRow(activity, 7)[6]);
    }

    @Test
    public void anAppAlreadyInTheRingOrTheLauncherItselfGetsTheDuplicateWarning() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // Phone is already in slot 1, so the drop is refused and slot 2 stays empty.
        drop(activity, "Phone", 2);
        assertEquals("Already added", FirstStartTest.title(FirstStartTest.alert()));
        assertEquals("empty", ring(activity).get(2).get("style"));
        FirstStartTest.alert().dismiss();

        drop(activity, "LifeScreen", 2);
        assertEquals("Already added", FirstStartTest.title(FirstStartTest.alert()));
        // After the refusal of the launcher itself, no drag is left pending.
        assertNull(activity.pendingPath);
    }

    @Test
    public void aFullRingGetsItsWarning() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // While the ring has free slots, a drop without a target raises no alert.
        drop(activity, "Notes", -1);
        assertNull(FirstStartTest.alert());
        for (int slot : new int[] { 2, 6, 7, 8, 9, 10, 15 }) {
            // Each new app is announced with a package-added broadcast so it joins the app list
            // before it is dropped on the given slot.
            Phone.installApp("App" + slot, "com.example.app" + slot, "com.example.app" + slot + ".Main", null, null, null);
            activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app" + slot)));
            Run.settle(10);
            drop(activity, "App" + slot, slot);
        }
        // Once those slots are filled, the same targetless drop gets the full-ring warning.
        drop(activity, "Notes", -1);
        assertEquals("Ring is full", FirstStartTest.title(FirstStartTest.alert()));
    }

    @Test
    public void draggingASlotOutEmptiesIt() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        dragOut(activity, 1);
        assertEquals("empty", ring(activity).get(1).get("style"));
        // The emptied slot is stored as a Home row with an empty package.
        assertEquals("Home", dbRow(activity, 1)[2]);
        assertEquals("", dbRow(activity, 1)[4]);
    }

    @Test
    public void installedAndRemovedAppsFollowInTheListAndTheRing() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        Phone.installApp("Maps", "com.example.maps", "com.example.maps.Maps", null, null, null);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        Run.settle(20);
        // Maps sorts between LifeScreen and Notes, so Notes moves to index 2.
        assertEquals(1, appRow(activity, "Maps"));
        assertEquals(2, appRow(activity, "Notes"));
        Phone.installApp("Quiz", "com.example.quiz", "com.example.quiz.Quiz", null, null, null);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quiz")));
        Run.settle(20);
        // The list is now LifeScreen, Maps, Notes, Phone, Quiz, so the first service row, mixi,
        // moves to index 5.
        assertEquals(4, appRow(activity, "Quiz"));
        assertEquals(5, appRow(activity, "mixi"));

        Intent replaced = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps"));
        // A package-added broadcast that replaces an existing package adds no duplicate, and the
        // list stays at 8 + 2 rows.
        activity.sendBroadcast(replaced.putExtra(Intent.EXTRA_REPLACING, true));
        Run.settle(20);
        assertEquals(10, apps(activity).size());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.dialer");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.dialer")));
        Run.settle(20);
        // Removing the dialer empties its slot, drops it from the list and resets the slot's
        // database row to Home.
        assertEquals("empty", ring(activity).get(1).get("style"));
        assertEquals(9, apps(activity).size());
        assertEquals("Home", dbRow(activity, 1)[2]);
    }

    @Test
    public void findAppIndexFindsWhereATitleGoesAmongTheApps() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // LifeScreen, Notes, Phone, then the mixi row at 3 closes the search
        assertEquals(0, activity.findAppIndex("ALPHA", 0, 3));
        assertEquals(1, activity.findAppIndex("NOTES", 0, 3));
        assertEquals(2, activity.findAppIndex("OFFICE", 0, 3));
        assertEquals(3, activity.findAppIndex("QUIZ", 0, 3));
        assertEquals(-1, activity.findAppIndex(null, 0, 3));
    }

    @Test
    public void hasShortcutForMatchesServicesByScreenAndAppsByClass() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // The dialer matches slot 1 by its class, Twitter matches slot 4 by its screen, and Notes
        // and mixi have no slot; emptying slot 4 ends Twitter's match.
        assertTrue(activity.hasShortcutFor(new ListPath(appRow(activity, "Phone"))));
        assertTrue(activity.hasShortcutFor(new ListPath(appRow(activity, "Twitter"))));
        assertFalse(activity.hasShortcutFor(new ListPath(appRow(activity, "Notes"))));
        assertFalse(activity.hasShortcutFor(new ListPath(appRow(activity, "mixi"))));
        dragOut(activity, 4);
        assertFalse(activity.hasShortcutFor(new ListPath(appRow(activity, "Twitter"))));
    }

    @Test
    public void homeGoesBackToTheFirstPageBackMovesAndALinkOpensTheRssSettings() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        GarleTo.select(activity, "RingList", 1);
        GarleTo.move(activity, "PaneValue", 0);
        Run.settle(20);
        // A MAIN intent brings back pane value 1, ring slot 0 and the Home screen.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        Run.settle(20);
        assertEquals(1, GarleTo.value(activity, "PaneValue"));
        assertEquals(0, GarleTo.selection(activity, "RingList"));
        assertEquals("Home", activity.localActivityManager.getCurrentActivity().getLocalClassName());

        activity.onBackPressed();
        // Back moves the main list's focus to path 8.
        assertEquals("8", new ListPath(activity.mainList.getFocus()).toString());

        // A VIEW intent with a feed URL is passed on to the RSS settings screen in the newurl
        // extra.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.com/feed.xml")));
        Intent rss = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talbeza.android.lifescreenyahootw.SHOW_RSS_SETTINGS", rss.getAction());
        assertEquals("http://news.example.com/feed.xml", rss.getStringExtra("newurl"));
    }
}
