/*
 * Tests the mixi screen against a local MixiServer stub. Each test starts from a fresh process
 * with the first-start agreement given, serves two friends' updates and their people entries, and
 * launches the main screen. signIn takes the settings screen's seventh row through mixi's
 * authorization web view and answers it with the server's sign-in callback. openMixi drops mixi
 * into slot 2 and opens it online, so tests that expect content call signIn first. The tests then
 * check the stored refresh token, the listed rows, the token refresh and revocation, the log-in
 * row shown without a token, and signing out.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.talbeza.android.contentmgr.ContentMgrMixi;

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
import stubs.server.MixiServer;
import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** mixi: signing in, the friends' updates, an update, signing out. */
@RunWith(AppRunner.class)
public class MixiTest {
    /**
     * Stub server the tests reshape between steps, through updates, expireAccessToken and revoke;
     * tests also read its refreshToken and signInCallback back.
     */
    MixiServer mixi;
    NFLifeScreenYahooTWActivity launcher;

    @Before
    public void servers() {
        Run.freshProcess();
        FirstStartTest.agreed();
        Servers.start();
        mixi = new MixiServer();
        // Only ann's image is served here; bob's row is checked only for its thumbnailurl text,
        // never for a loaded image.
        Servers.serve("http://img.mixi.net/ann.png", "image/png", TwitterTest.png());
        // Ann's update is dated a day after Bob's, so it is expected as row 0; its third and
        // fourth entries come back as that row's name and feedEntry.
        mixi.updates(new String[][] {
            { "u2", "ann", "Ann", "Climbing today", "http://mixi.jp/view_voice.pl?id=2", "2012-01-03T10:00:00+0900" },
            { "u1", "bob", "Bob", "New diary", "http://mixi.jp/view_diary.pl?id=1", "2012-01-02T10:00:00+0900" } });
        mixi.people(new String[][] { { "ann", "http://img.mixi.net/ann.png" }, { "bob", "http://img.mixi.net/bob.png" } });
        // The launcher starts only after the server is primed, so the first load already finds
        // these updates.
        launcher = FirstStartTest.start();
    }

    /**
     * Opens the preferences and clicks row 7, which must show a MixiAuthDialog whose web view
     * loaded mixi's authorize URL. It then passes the server's callback URL to the web view client
     * as if the page had redirected there. The settle step lets the token exchange finish before
     * callers assert on the stored token.
     */
    ScreenPref signIn() {
        ScreenPref pref = Robolectric.buildActivity(ScreenPref.class).setup().get();
        TwitterTest.clickRow(pref, 7);
        WebView page = ((MixiAuthDialog) pref.dialog).webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://mixi.jp/connect_authorize.pl?client_id="));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, mixi.signInCallback());
        Run.settle(20);
        return pref;
    }

    /**
     * The cast holds only if openOnline returns the Mixi activity for the "Mixi" screen with its
     * "MixiList" list.
     */
    Mixi openMixi() {
        MainScreenTest.drop(launcher, "mixi", 2);
        return (Mixi) YahooScreensTest.openOnline(launcher, "Mixi", "MixiList");
    }

    @Test
    public void signingInKeepsTheRefreshToken() {
        ScreenPref pref = signIn();
        assertFalse(pref.dialog.isShowing());
        assertTrue(ContentMgrMixi.getInstance(pref).hasRefreshToken());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(pref).getAll().containsValue(mixi.refreshToken()));
        // Row 7's summary reads "Manual" once a token is held.
        assertEquals("Manual", TwitterTest.summary(pref, 7));
    }

    @Test
    public void theFriendsUpdatesAreListedWithTheirThumbnailsAndOpen() {
        signIn();
        Mixi screen = openMixi();
        List<Map<String, Object>> rows = GarleTo.rows(screen, "MixiList");
        assertEquals(2, rows.size());
        assertEquals("Ann", rows.get(0).get("name"));
        assertEquals("Climbing today", rows.get(0).get("feedEntry"));
        assertEquals("http://img.mixi.net/ann.png", rows.get(0).get("thumbnailurl"));
        assertEquals("http://img.mixi.net/bob.png", rows.get(1).get("thumbnailurl"));
        // an answered request is not sent again
        assertEquals(1, Servers.requests().stream().filter(r -> r.startsWith("GET api.mixi-platform.com/2/updates")).count());
        // Compares by reference: the loop ends once row 0's thumbnail is any object other than the
        // screen's placeholder.
        Run.until(() -> GarleTo.rows(screen, "MixiList").get(0).get("thumbnail") != screen.placeholder);

        // Row 1 is Bob's diary, so activating it must start a view of that row's link.
        GarleTo.activate(screen, "MixiList", 1, false);
        assertEquals(Uri.parse("http://mixi.jp/view_diary.pl?id=1"), shadowOf(screen).getNextStartedActivity().getData());

        // a second update runs too, and the older rows' times are written again; a long Japanese
        // text arrives whole, though its characters straddle the reads' chunks
        screen.listModel.setValue(new garleto.ListIter(screen.listModel, new garleto.ListPath(1)), "time", "stale");
        // The 11-character sentence repeated 100 times gives 1100 characters, each of them several
        // bytes in UTF-8, so a chunked read is likely to split one of them.
        String later = "今日は山に登りました。".repeat(100);
        mixi.updates(new String[][] {
            { "u3", "bob", "Bob", later, "http://mixi.jp/3", "2012-01-04T10:00:00+0900" } });
        screen.updateContent();
        Run.until(() -> GarleTo.rows(screen, "MixiList").size() == 3);
        assertEquals(later, GarleTo.rows(screen, "MixiList").get(0).get("feedEntry"));
        assertTrue(!"stale".equals(GarleTo.rows(screen, "MixiList").get(2).get("time")));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndARefusedRefreshForgetsTheToken() {
        signIn();
        // The access token expires before the first load, so row 0 showing Ann proves the refresh
        // succeeded on the way.
        mixi.expireAccessToken();
        Mixi screen = openMixi();
        assertEquals("Ann", GarleTo.rows(screen, "MixiList").get(0).get("name"));

        // Once revoked, the refresh is refused: row 0 turns into "Connection error" and the
        // refresh token is dropped.
        mixi.revoke();
        screen.updateContent();
        Run.until(() -> "Connection error".equals(GarleTo.rows(screen, "MixiList").get(0).get("feedEntry")));
        assertFalse(ContentMgrMixi.getInstance(screen).hasRefreshToken());
    }

    @Test
    public void withoutATokenTheLogInRowOpensTheSettings() {
        // No signIn here, so the list holds only a "Log in" row; activating it starts settings
        // with the "mixi" type extra.
        Mixi screen = openMixi();
        assertEquals("Log in", GarleTo.rows(screen, "MixiList").get(0).get("name"));
        GarleTo.activate(screen, "MixiList", 0, false);
        assertEquals("mixi", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void signingOutForgetsTheToken() {
        signIn();
        ScreenPrefMixi settings = Robolectric.buildActivity(ScreenPrefMixi.class).setup().get();
        // Calls the delete row's listener directly instead of clicking it; the confirmation
        // alert's positive button then performs the sign-out.
        settings.findPreference("SettingsMixiDeleteAccount").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("SettingsMixiDeleteAccount"));
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertFalse(ContentMgrMixi.getInstance(RuntimeEnvironment.getApplication()).hasRefreshToken());
    }
}
