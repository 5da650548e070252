/*
 * Tests Twitter sign-in, the home timeline, opening a tweet and signing out, all against a local
 * TwitterServer stub. Setup resets the process, records the agreement, starts the stub servers
 * with an account and a served avatar image, then starts the launcher. signIn clicks the settings
 * row to open the auth dialog and hands the server's callback URL to the web view client, which
 * ends with a stored access token. The other tests build on that token. clickRow and summary are
 * shared with SettingsHelpTest and address rows by position.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Run;
import stubs.android.Phone;
import stubs.garleto.GarleTo;
import stubs.server.Servers;
import stubs.server.TwitterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Twitter: signing in from the settings screen, the home timeline, a tweet, signing out. */
@RunWith(AppRunner.class)
public class TwitterTest {
    /**
     * The Twitter API stub created in servers(). It supplies the timeline, the sign-in callback
     * URL and the access token the app should end up storing.
     */
    TwitterServer twitter;
    NFLifeScreenYahooTWActivity launcher;

    @Before
    public void servers() {
        Run.freshProcess();
        FirstStartTest.agreed();
        Servers.start();
        twitter = new TwitterServer("4242");
        // Only ann's avatar is served. The timeline test waits only on rows that are ann's.
        Servers.serve("http://a0.twimg.com/ann.png", "image/png", png());
        launcher = FirstStartTest.start();
    }

    /** A small picture, as PNG bytes. */
    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x3 ARGB bitmap compressed as PNG at quality 100 gives the image server a valid PNG
        // body.
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Clicks the settings screen's row at the position, as a tap does. */
    static void clickRow(ScreenPref pref, int position) {
        ListView list = (ListView) pref.findViewById(R.id.list);
        // The row view itself is passed as the clicked view, with the position used as both
        // position and id. Settling then lets any dialog or activity start that the click posted
        // complete.
        list.performItemClick((android.view.View) list.getAdapter().getItem(position), position, position);
        Run.settle(20);
    }

    static String summary(ScreenPref pref, int position) {
        ListView list = (ListView) pref.findViewById(R.id.list);
        // In this adapter the items are the row views themselves, so the summary TextView is found
        // inside the item.
        return ((TextView) ((android.view.View) list.getAdapter().getItem(position)).findViewById(R.id.summary)).getText().toString();
    }

    /** Signs in from the settings screen's Twitter row, the sign-in page redirecting back. */
    ScreenPref signIn() {
        ScreenPref pref = Robolectric.buildActivity(ScreenPref.class).setup().get();
        assertEquals("Register your Twitter account", summary(pref, 5));
        clickRow(pref, 5);
        // The click opened a TwitterAuthDialog, kept in the activity's dialog field. Its web view
        // first loads the authorize page with the stub's request token.
        WebView page = ((TwitterAuthDialog) pref.dialog).webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://api.twitter.com/oauth/authorize?oauth_token=req"));
        // The server's callback URL is handed to shouldOverrideUrlLoading instead of a real
        // redirect. Settling lets the sign-in finish.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, twitter.signInCallback());
        Run.settle(20);
        return pref;
    }

    @Test
    public void signingInStoresTheAccessToken() {
        ScreenPref pref = signIn();
        assertFalse(pref.dialog.isShowing());
        // The stored token equals the one the stub issued. The row now shows the default frequency
        // "Manual".
        assertEquals(twitter.accessToken(), PreferenceManager.getDefaultSharedPreferences(pref).getString("TwitterAccessToken", null));
        assertEquals("Manual", summary(pref, 5));
    }

    Twitter openTwitter() {
        // Opens the Twitter ring screen with the network up and waits until TwitterList has rows.
        return (Twitter) YahooScreensTest.openOnline(launcher, "Twitter", "TwitterList");
    }

    @Test
    public void theHomeTimelineIsListedWithNamesTimesAndPictures() {
        signIn();
        // the token is kept for later starts
        launcher.finish();
        Run.freshProcess();
        launcher = FirstStartTest.start();
        // Of three tweets, the middle one has no date. Only two rows appear, so the undated tweet
        // is dropped and the other two stay newest first.
        twitter.timeline(new String[][] {
            { "303", "ann", "http://a0.twimg.com/ann.png", "Tue Jan 03 10:00:00 +0000 2012", "Newest" },
            { "302", "bob", "http://a0.twimg.com/bob.png", null, "No date" },
            { "301", "ann", "http://a0.twimg.com/ann.png", "Mon Jan 02 10:00:00 +0000 2012", "Older" } });
        Twitter screen = openTwitter();
        List<Map<String, Object>> rows = GarleTo.rows(screen, "TwitterList");
        assertEquals(2, rows.size());
        assertEquals("ann", rows.get(0).get("name"));
        assertEquals("Newest", rows.get(0).get("tweet"));
        assertEquals("Older", rows.get(1).get("tweet"));
        assertTrue(((String) rows.get(1).get("time")).length() > 0);
        // Pictures load asynchronously. Each row starts with the screen's placeholder, which is
        // replaced once the served PNG arrives.
        Run.until(() -> GarleTo.rows(screen, "TwitterList").get(1).get("thumbnail") != screen.placeholder);
        assertNotSame(screen.placeholder, GarleTo.rows(screen, "TwitterList").get(0).get("thumbnail"));

        // With no Twitter app installed, activating a tweet opens the mobile site's reply page for
        // that tweet's id.
        GarleTo.activate(screen, "TwitterList", 0, false);
        assertEquals(Uri.parse("http://mobile.twitter.com//statuses/303/compose_reply"),
                shadowOf(screen).getNextStartedActivity().getData());
        // After an app with the official package is installed, onResume rechecks for it. Row 1 is
        // tweet 301, because 302 was dropped, and it opens TweetActivity with the id at the end of
        // the data URI.
        Phone.installApp("Twitter", "com.twitter.android", "com.twitter.android.LoginActivity", null, null, null);
        screen.onResume();
        GarleTo.activate(screen, "TwitterList", 1, false);
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.twitter.android.TweetActivity", app.getComponent().getClassName());
        assertTrue(app.getData().toString().endsWith("/id/301"));
    }

    @Test
    public void withoutATokenTheLogInRowOpensTheSettings() {
        // No token is stored here, so the list holds a single "Log in" row. Activating it opens
        // the settings with type "twitter".
        Twitter screen = openTwitter();
        List<Map<String, Object>> rows = GarleTo.rows(screen, "TwitterList");
        assertEquals("Log in", rows.get(0).get("name"));
        GarleTo.activate(screen, "TwitterList", 0, false);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenPref.class.getName(), settings.getComponent().getClassName());
        assertEquals("twitter", settings.getStringExtra("type"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorRow() {
        signIn();
        // Restarting the servers leaves the stub without answers, so the fetch fails and the first
        // row shows "Connection error".
        Servers.start();
        Twitter screen = openTwitter();
        assertEquals("Connection error", GarleTo.rows(screen, "TwitterList").get(0).get("tweet"));
    }

    @Test
    public void signingOutForgetsTheTokenAndTheFrequencySetsTheRefresh() throws Exception {
        signIn();
        ScreenPrefTwitter settings = Robolectric.buildActivity(ScreenPrefTwitter.class).setup().get();
        ListPreference frequency = (ListPreference) settings.findPreference("SettingsTwitterUpdateFrequency");
        // The listener sets the summary and setValue stores "30". The Twitter screen then holds 30
        // in RemoteService's private refreshMinutes, which is read by reflection.
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "30");
        frequency.setValue("30");
        assertEquals("Every 30 minutes", frequency.getSummary());
        Twitter screen = openTwitter();
        Field minutes = RemoteService.class.getDeclaredField("refreshMinutes");
        minutes.setAccessible(true);
        assertEquals(30, minutes.get(screen));

        // Deleting the account asks first. Confirming removes the token key entirely, not only its
        // value.
        settings.findPreference("SettingsTwitterDeleteAccount").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("SettingsTwitterDeleteAccount"));
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("TwitterAccessToken"));
    }
}
