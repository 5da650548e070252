/*
 * Covers the launcher's first start, which installs its asset files and shows the licence
 * agreement and then the widget offer, and holds the start-up helpers the other test classes
 * share. The static agree flag is read by start(), so agreed() must be called before start(); the
 * @Before method resets it for each test in this class. start() builds the launcher from the
 * launcher intent and waits until the secondary list has a model and the progress dialog is gone.
 * If agree is set and the licence alert is in front, it then accepts that alert and declines the
 * one after it. open() and show() start screens inside the launcher's local activity manager, and
 * alert() and title() read the dialog in front.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class FirstStartTest {
    /** Whether start() agrees to the licence agreement and declines the widget offer after it. */
    static boolean agree;

    @Before
    public void freshProcess() {
        Run.freshProcess();
        // The flag is static, so the previous test's value would survive without this reset.
        agree = false;
    }

    /** Later starts agree to the licence agreement in its dialog, as the user does. */
    static void agreed() {
        agree = true;
    }

    /**
     * Clears the flag, so start() leaves the licence alert in front for the test to handle.
     */
    static void notAgreed() {
        agree = false;
    }

    /** Starts the launcher as the launcher intent does and waits for its start-up to end. */
    static NFLifeScreenYahooTWActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        NFLifeScreenYahooTWActivity activity =
                Robolectric.buildActivity(NFLifeScreenYahooTWActivity.class, launcher).setup().get();
        // The launcher's start-up counts as done once the secondary list has a model and no
        // progress dialog is left; the settle that follows gives the licence alert time to appear.
        Run.until(() -> activity.secondaryList != null && activity.secondaryList.getModel() != null
                && activity.progressDialog == null);
        Run.settle(50);
        // Because of the title check, a start that shows no licence alert skips this block. The
        // negative click on the second alert declines the widget offer, which
        // firstStartInstallsTheFilesAndAsksForTheAgreement shows comes next.
        if (agree && alert() != null && title(alert()).equals("License agreement")) {
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Run.settle(20);
            alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Run.settle(20);
        }
        return activity;
    }

    /** Selects the ring's slot of a screen, and gives the screen started inside the main screen. */
    static android.app.Activity open(NFLifeScreenYahooTWActivity activity, String screen) {
        // Scans the ring rows for the slot whose activityName equals the screen name and selects
        // the first match. The screen is then looked up in the local activity manager under that
        // same name.
        java.util.List<java.util.Map<String, Object>> ring = stubs.garleto.GarleTo.rows(activity, "RingList");
        for (int i = 0; i < ring.size(); i++) {
            if (screen.equals(ring.get(i).get("activityName"))) {
                stubs.garleto.GarleTo.select(activity, "RingList", i);
                Run.settle(30);
                return activity.localActivityManager.getActivity(screen);
            }
        }
        throw new AssertionError("no slot for " + screen);
    }

    /** Starts a screen inside the main screen by its action, as the ring's slots do. */
    static android.app.Activity show(NFLifeScreenYahooTWActivity activity, String screen, String action) {
        // The action is the app's package plus the given suffix. The extra carries the key of an
        // embedded entry created under the screen's name, and the same name is used as the local
        // activity id, so getActivity finds the screen again.
        Intent intent = new Intent("com.talbeza.android.lifescreenyahootw." + action);
        intent.putExtra("garleto.embeddedKey", activity.embeddedFactory.create(screen).getKey());
        activity.localActivityManager.startActivity(screen, intent);
        Run.settle(30);
        return activity.localActivityManager.getActivity(screen);
    }

    /** Starts a screen inside the main screen by its class. */
    static android.app.Activity show(NFLifeScreenYahooTWActivity activity, Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        // The class's simple name serves both as the factory entry name and as the local activity
        // id.
        String name = screen.getSimpleName();
        intent.putExtra("garleto.embeddedKey", activity.embeddedFactory.create(name).getKey());
        activity.localActivityManager.startActivity(name, intent);
        Run.settle(30);
        return activity.localActivityManager.getActivity(name);
    }

    /** The dialog in front, if it is an alert (the loading dialog is not one). */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is a subclass of AlertDialog, so the loading dialog must be excluded
        // explicitly; a latest dialog that is no longer showing also yields null.
        return (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
                ? (AlertDialog) dialog : null;
    }

    static String title(Dialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void firstStartInstallsTheFilesAndAsksForTheAgreement() {
        // agree was reset before this test, so start() leaves the licence alert showing.
        NFLifeScreenYahooTWActivity activity = start();
        File files = activity.getFilesDir();
        // an entry without "-" is read from the asset root, one with "-img/" from that folder
        assertTrue(new File(files, "main.cdf").exists());
        assertTrue(new File(files, "home.png").exists());
        assertFalse(new File(files, "img/home.png").exists());
        assertEquals("License agreement", title(alert()));

        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        // Accepting stores IsSignedEULA as true, and the widget offer follows.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IsSignedEULA", false));
        assertEquals("Add a widget", title(alert()));
    }

    @Test
    public void disagreeClosesTheApp() {
        NFLifeScreenYahooTWActivity activity = start();
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Run.settle(20);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaterStartShowsNoAgreement() {
        agreed();
        // The first start accepts the licence, and the process is then reset. With agree false,
        // start() would leave any licence alert showing, so alert() must find none.
        start().finish();
        Run.freshProcess();
        agree = false;
        start();
        assertNull(alert());
    }

    @Test
    public void theCopyIsSkippedWhileTheFilesAreNewerThanThePackage() throws IOException {
        NFLifeScreenYahooTWActivity activity = start();
        File files = activity.getFilesDir();
        File first = new File(files, "browser.cdf");
        File removed = new File(files, "rss.cdf");
        assertTrue(removed.delete());

        // Moves browser.cdf a minute past now so that it counts as newer than the package;
        // installFiles then skips the copy, and the deleted rss.cdf stays gone.
        first.setLastModified(System.currentTimeMillis() + 60000);
        activity.installFiles(activity.installFileName);
        assertFalse(removed.exists());

        // Moving browser.cdf's time to 0 makes it older than the package.
        first.setLastModified(0);
        FileOutputStream out = new FileOutputStream(first);
        out.write("changed".getBytes());
        out.close();
        // Writing to the file changed its time, so it is set back to 0 after the write.
        first.setLastModified(0);
        activity.installFiles(activity.installFileName);
        assertTrue(removed.exists());
        // The second install copied again: rss.cdf is back, and browser.cdf holds the packaged
        // content, 17 characters long, instead of "changed".
        assertEquals("List BrowserList\n".length(), first.length());
    }
}
