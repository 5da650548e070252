/*
 * Exercises the app's Facebook support under Robolectric against a local Graph stub server. Each
 * test starts from a fresh process with the licence already accepted, the servers running and the
 * launcher started. signIn() drives the settings screen's Facebook row through its confirmation
 * alert and the auth dialog's WebView, and the feed and sign-out tests depend on the token it
 * leaves stored. The feed tests seed the stub with JSON built by post(), open the Facebook screen
 * from the launcher and read its list rows. The sign-out test checks that the token is dropped,
 * the session is expired on the server and the app relaunches.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Run;
import stubs.garleto.GarleTo;
import stubs.server.GraphServer;
import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook: signing in from the settings screen, the news feed, a post, signing out. */
@RunWith(AppRunner.class)
public class FacebookTest {
    /**
     * Shared stub server: signIn's redirect and feed() seed it, and token() gives the token it
     * issued, or null once it is expired, which the sign-out test waits for.
     */
    GraphServer graph;
    /**
     * Started in servers(), after the stub is seeded; openFacebook reaches the Facebook screen
     * through it.
     */
    NFLifeScreenYahooTWActivity launcher;

    @Before
    public void servers() {
        Run.freshProcess();
        // Makes start() accept the licence and decline the widget offer, so no alert is left in
        // front of the tests.
        FirstStartTest.agreed();
        Servers.start();
        graph = new GraphServer();
        // Serves a picture for user id 11, Ann's id in the feed test, so that row's thumbnail can
        // replace the placeholder.
        graph.picture("11", TwitterTest.png());
        launcher = FirstStartTest.start();
    }

    /** Signs in from the settings screen's Facebook row: confirmation, then the sign-in page. */
    ScreenPref signIn() {
        ScreenPref pref = Robolectric.buildActivity(ScreenPref.class).setup().get();
        // Row 6 is the Facebook row; the title check on the next line confirms the click landed
        // there.
        TwitterTest.clickRow(pref, 6);
        assertEquals("Facebook", FirstStartTest.title(FirstStartTest.alert()));
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        WebView page = ((FacebookAuthDialog) pref.dialog).webView;
        // Only the prefix is checked, because the client id follows it.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://graph.facebook.com/oauth/authorize?client_id="));
        // Rather than loading a login page, the stub's redirect URL is handed straight to the
        // WebView client, as the browser would hand it over after a login; the app takes the token
        // from it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, graph.signInRedirect());
        Run.settle(20);
        return pref;
    }

    /**
     * Builds one feed entry by plain concatenation with no escaping, so values must hold no
     * quotes, and text is spliced raw after the from object: it must be empty or begin with a
     * comma, e.g. ",\"message\":\"Hello\"".
     */
    static String post(String id, String type, String time, String fromId, String from, String text) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"created_time\":\"" + time
                + "\",\"from\":{\"id\":\"" + fromId + "\",\"name\":\"" + from + "\"}" + text + "}";
    }

    Facebook openFacebook() {
        // Opens the screen named Facebook through the launcher, with its list FacebookList, and
        // casts the result.
        return (Facebook) YahooScreensTest.openOnline(launcher, "Facebook", "FacebookList");
    }

    @Test
    public void signingInStoresTheToken() {
        ScreenPref pref = signIn();
        assertFalse(pref.dialog.isShowing());
        assertEquals(graph.token(), PreferenceManager.getDefaultSharedPreferences(pref).getString("FacebookAccessToken", null));
        // After sign-in, row 6 of the settings screen summarises the account as Manual.
        assertEquals("Manual", TwitterTest.summary(pref, 6));
    }

    @Test
    public void theNewsFeedListsStatusPhotoAndLinkPostsNewestFirst() {
        signIn();
        // Four entries with descending times; the video is not listed, so 3 rows remain. An id
        // "11_1" gives row id 1 and a link built from 11 and 1, while "13", which has no
        // underscore, stays whole. A photo without a message reads "shared a photo", and a link
        // shows its caption.
        graph.feed("{\"data\":["
                + post("11_1", "status", "2012-01-03T10:00:00+0000", "11", "Ann", ",\"message\":\"Hello\"") + ","
                + post("12_2", "photo", "2012-01-02T10:00:00+0000", "12", "Bob", "") + ","
                + post("13", "link", "2012-01-01T10:00:00+0000", "13", "Cat", ",\"caption\":\"A site\"") + ","
                + post("14_4", "video", "2012-01-01T09:00:00+0000", "14", "Dan", "") + "]}");
        Facebook screen = openFacebook();
        List<Map<String, Object>> rows = GarleTo.rows(screen, "FacebookList");
        assertEquals(3, rows.size());
        assertEquals("Ann", rows.get(0).get("name"));
        assertEquals("Hello", rows.get(0).get("feedEntry"));
        assertEquals("1", rows.get(0).get("id"));
        assertEquals("http://touch.facebook.com/#/story.php?id=11&story_fbid=1", rows.get(0).get("Link"));
        assertEquals("shared a photo", rows.get(1).get("feedEntry"));
        assertEquals("A site", rows.get(2).get("feedEntry"));
        assertEquals("13", rows.get(2).get("id"));
        // The thumbnail arrives later; this waits until row 0's value is no longer the screen's
        // placeholder object, compared by reference.
        Run.until(() -> GarleTo.rows(screen, "FacebookList").get(0).get("thumbnail") != screen.placeholder);

        GarleTo.activate(screen, "FacebookList", 0, false);
        assertEquals(Uri.parse("http://touch.facebook.com/#/story.php?id=11&story_fbid=1"),
                shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void withoutATokenTheLogInRowAndOnARefusedRequestTheErrorRow() {
        // No sign-in here, so there is no token and the list holds only the Log in row.
        Facebook screen = openFacebook();
        assertEquals("Log in", GarleTo.rows(screen, "FacebookList").get(0).get("name"));
        GarleTo.activate(screen, "FacebookList", 0, false);
        assertEquals("facebook", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));

        // Stores a token the stub never issued, then sends a connectivity broadcast; the screen
        // reloads, the stub refuses the request, and row 0 becomes the error row.
        ContentMgrFacebook.getInstance(screen).saveSession("forged", "0");
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> "Connection error".equals(GarleTo.rows(screen, "FacebookList").get(0).get("feedEntry")));
    }

    @Test
    public void signingOutForgetsTheSessionAndRelaunches() {
        signIn();
        // Captured before signing out, because the expire request is checked against it after
        // graph.token() turns null.
        String token = graph.token();
        ScreenPrefFacebook settings = Robolectric.buildActivity(ScreenPrefFacebook.class).setup().get();
        // Calls the delete-account preference's listener directly; the confirmation alert follows.
        settings.findPreference("SettingsFacebookDeleteAccount").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("SettingsFacebookDeleteAccount"));
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.until(() -> graph.token() == null);
        // Gives the relaunch time after the token is gone.
        Run.settle(100);
        assertFalse(ContentMgrFacebook.getInstance(settings).hasSavedToken());
        assertTrue(Servers.requests().contains("GET api.facebook.com/restserver.php?method=auth.expireSession&format=json&access_token=" + token));
        // Two activities start, in this order: the settings screen, then the launcher.
        assertEquals(ScreenPref.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NFLifeScreenYahooTWActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
