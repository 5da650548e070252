/*
 * Part of the stand-in host: what a run needs to drive the app under Robolectric. It waits for the
 * app's background work (AsyncTasks, threads) while running the main looper, and gives every run
 * a fresh process by clearing the app's process-wide state.
 */
package stubs;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Run {
    private Run() {
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, letting background work that is under way finish. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Process-wide state of the app, as a new process has it: class, field, value. */
    private static final Object[][] PROCESS_STATE = {
        { "garleto.Activity", "instance", null },
        { "garleto.Activity", "installDone", false },
        { "com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity", "activeInstance", null },
        { "com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity", "firstRun", true },
        { "com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity", "database", null },
        { "com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity", "shortcutTable", null },
        { "com.talbeza.android.lifescreenyahootw.MessageActivity", "messagingPackage", null },
        { "com.talbeza.android.lifescreenyahootw.MessageActivity", "conversationActivity", null },
        { "com.talbeza.android.lifescreenyahootw.MessageActivity", "conversationListActivity", null },
        { "com.talbeza.android.lifescreenyahootw.Contacts", "dialAppLabel", null },
        { "com.talbeza.android.lifescreenyahootw.Contacts", "line1Number", null },
        { "com.talbeza.android.lifescreenyahootw.CallLog", "dialAppLabel", null },
        { "com.talbeza.android.lifescreenyahootw.CallLog", "viewAppLabel", null },
        { "com.talbeza.android.lifescreenyahootw.EvernoteAuthDialog", "instance", null },
        { "com.talbeza.android.lifescreenyahootw.EvernoteAuthDialog", "authSession", null },
        { "com.talbeza.android.lifescreenyahootw.RssDatabaseHelper", "instance", null },
        { "com.talbeza.android.lifescreenyahootw.RssDatabase", "dbHelper", null },
        { "com.talbeza.android.lifescreenyahootw.RssDatabase", "changed", false },
        { "com.talbeza.android.contentmgr.BookmarkReader", "authority", null },
        { "com.talbeza.android.contentmgr.BookmarkReader", "bookmarkUri", null },
        { "com.talbeza.android.contentmgr.ContentMgrFacebook", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrTwitter", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrMixi", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrEvernote", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrYahooKnowledge", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrYahooWretch", "instance", null },
        { "com.talbeza.android.contentmgr.ContentMgrYahooLife", "instance", null },
        { "com.talbeza.android.force.ServerView", "server", null },
    };

    /** Clears the app's process-wide state, as a new process would have it. */
    public static void freshProcess() {
        for (Object[] entry : PROCESS_STATE) {
            try {
                Field field = Class.forName((String) entry[0]).getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                field.set(null, entry[2]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
