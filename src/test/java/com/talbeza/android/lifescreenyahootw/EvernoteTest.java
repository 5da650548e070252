package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppRunner;
import stubs.Run;
import stubs.android.Phone;
import stubs.garleto.GarleTo;
import stubs.server.EvernoteServer;
import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evernote: signing in, the recent notes, a note, signing out. */
@RunWith(AppRunner.class)
public class EvernoteTest {
    static final long DAY = 86400000L;
    EvernoteServer evernote;
    NFLifeScreenYahooTWActivity launcher;

    @Before
    public void servers() {
        Run.freshProcess();
        FirstStartTest.agreed();
        Servers.start();
        evernote = new EvernoteServer("ann@example.com", "secret");
        byte[] png = TwitterTest.png();
        long now = System.currentTimeMillis();
        evernote.note("g1", "Shopping", now - 2 * DAY, png);
        evernote.note("g2", "Ideas", now - DAY, null);
        evernote.note("g3", "Trip", now - 3 * DAY, png);
        launcher = FirstStartTest.start();
    }

    static android.content.SharedPreferences credentials() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.talbeza.android.sharedprefkey.evernote.signininformation", Context.MODE_PRIVATE);
    }

    /** Signs in from the settings screen's Evernote row with the account and password. */
    ScreenPref signIn(String account, String password) {
        ScreenPref pref = Robolectric.buildActivity(ScreenPref.class).setup().get();
        TwitterTest.clickRow(pref, 8);
        EvernoteAuthDialog auth = EvernoteAuthDialog.getInstance(pref);
        assertTrue(auth.dialog.isShowing());
        auth.accountBox.setText(account);
        auth.passwordBox.setText(password);
        ((AlertDialog) auth.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.until(() -> !auth.progressDialog.isShowing() || EvernoteAuthDialog.isSignedIn());
        Run.settle(30);
        return pref;
    }

    @Test
    public void aGoodAccountSignsInAndIsRemembered() {
        ScreenPref pref = signIn("ann@example.com", "secret");
        assertTrue(EvernoteAuthDialog.isSignedIn());
        assertEquals("ann@example.com", credentials().getString("com.talbeza.android.sharedprefkey.evernote.account", null));
        assertEquals("Manual", TwitterTest.summary(pref, 8));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheSignInDialogShowsAgain() {
        signIn("ann@example.com", "wrong");
        assertFalse(EvernoteAuthDialog.isSignedIn());
        assertTrue(EvernoteAuthDialog.getInstance(launcher).dialog.isShowing());
        assertFalse(credentials().contains("com.talbeza.android.sharedprefkey.evernote.account"));
    }

    @Test
    public void aRefusedSignInTellsWhichFieldAndWhy() throws Exception {
        EvernoteAuthDialog.getInstance(launcher);
        EvernoteAuthDialog.authSession.initUserStore();
        try {
            EvernoteAuthDialog.authSession.authenticate("ann@example.com", "wrong");
            org.junit.Assert.fail();
        } catch (Exception refused) {
            assertEquals("Error : password\nUsername and/or password incorrect", refused.getMessage());
        }
        try {
            EvernoteAuthDialog.authSession.authenticate("", "secret");
            org.junit.Assert.fail();
        } catch (Exception refused) {
            assertEquals("Either username or password are set invalidate value.", refused.getMessage());
        }
    }

    @Test
    public void withoutANetworkTheConnectionError() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ScreenPref pref = Robolectric.buildActivity(ScreenPref.class).setup().get();
        TwitterTest.clickRow(pref, 8);
        assertEquals("Connection error", FirstStartTest.title(FirstStartTest.alert()));
    }

    Evernote openEvernote() {
        Evernote screen = (Evernote) FirstStartTest.open(launcher, "Evernote");
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> GarleTo.rows(screen, "EvernoteList").size() == 3);
        return screen;
    }

    @Test
    public void theRecentNotesAreListedNewestFirstWithTheirThumbnails() {
        signIn("ann@example.com", "secret");
        Evernote screen = openEvernote();
        List<Map<String, Object>> rows = GarleTo.rows(screen, "EvernoteList");
        assertEquals("Ideas", rows.get(0).get("notename"));
        assertEquals("Shopping", rows.get(1).get("notename"));
        assertEquals("Trip", rows.get(2).get("notename"));
        assertEquals("https://www.evernote.com/shard/s1/thumb/g1", rows.get(1).get("thumbnailurl"));
        Object placeholder = rows.get(0).get("thumbnail");
        Run.until(() -> GarleTo.rows(screen, "EvernoteList").get(2).get("thumbnail") != placeholder);
        rows = GarleTo.rows(screen, "EvernoteList");
        assertNotSame(placeholder, rows.get(1).get("thumbnail"));
        // the note without a thumbnail keeps the placeholder: each thumbnail lands on its own row
        assertEquals(placeholder, rows.get(0).get("thumbnail"));

        GarleTo.activate(screen, "EvernoteList", 0, false);
        assertEquals(Uri.parse("https://www.evernote.com/Home.action#v=t&n=g2&b=0"), shadowOf(screen).getNextStartedActivity().getData());
        Phone.installApp("Evernote", "com.evernote", "com.evernote.ui.HomeActivity", null, null, null);
        screen.onResume();
        GarleTo.activate(screen, "EvernoteList", 1, false);
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evernote.action.VIEW_NOTE", app.getAction());
        assertEquals("g1", app.getStringExtra("NOTE_GUID"));
    }

    @Test
    public void aTapOnTheNoItemsRowLeavesLaterNotesOpenable() {
        evernote = new EvernoteServer("ann@example.com", "secret");
        signIn("ann@example.com", "secret");
        Evernote screen = (Evernote) FirstStartTest.open(launcher, "Evernote");
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> GarleTo.rows(screen, "EvernoteList").stream().anyMatch(r -> "No items".equals(r.get("notename"))));
        GarleTo.activate(screen, "EvernoteList", 0, false);
        assertNull(shadowOf(screen).getNextStartedActivity());
        evernote.note("g4", "Plan", System.currentTimeMillis(), null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> GarleTo.rows(screen, "EvernoteList").stream().anyMatch(r -> "Plan".equals(r.get("notename"))));
        GarleTo.activate(screen, "EvernoteList", 0, false);
        assertEquals(Uri.parse("https://www.evernote.com/Home.action#v=t&n=g4&b=0"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void savedCredentialsSignInByThemselves() {
        credentials().edit().putString("com.talbeza.android.sharedprefkey.evernote.account", "ann@example.com")
                .putString("com.talbeza.android.sharedprefkey.evernote.password", "secret").commit();
        Evernote screen = openEvernote();
        assertTrue(EvernoteAuthDialog.isSignedIn());
        assertEquals("Ideas", GarleTo.rows(screen, "EvernoteList").get(0).get("notename"));
    }

    @Test
    public void withoutAnAccountTheLogInRowOpensTheSettings() {
        Evernote screen = (Evernote) FirstStartTest.open(launcher, "Evernote");
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.settle(30);
        assertEquals("Log in", GarleTo.rows(screen, "EvernoteList").get(0).get("notename"));
        GarleTo.activate(screen, "EvernoteList", 0, false);
        assertEquals("evernote", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void signingOutForgetsTheAccount() {
        signIn("ann@example.com", "secret");
        ScreenPrefEvernote settings = Robolectric.buildActivity(ScreenPrefEvernote.class).setup().get();
        settings.findPreference("SettingsEvernoteDeleteAccount").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("SettingsEvernoteDeleteAccount"));
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertFalse(EvernoteAuthDialog.isSignedIn());
        assertNull(credentials().getString("com.talbeza.android.sharedprefkey.evernote.account", null));
        assertTrue(settings.isFinishing());
    }
}
