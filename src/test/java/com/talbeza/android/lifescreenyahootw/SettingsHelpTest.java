/*
 * Drives the settings screen, the per-service frequency screens and the help screen through
 * Robolectric, and checks what each row shows and which activity or URI a click starts. Every test
 * begins from a fresh process with the first-start agreement recorded and the launcher running.
 * Tokens and frequencies are written into the default shared preferences before a screen is built,
 * because the rows read them when the activity is set up. Rows are reached by list position
 * through TwitterTest's clickRow and summary helpers and this class's item, so the tests depend on
 * the settings list keeping its order.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.AppRunner;
import stubs.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, the services' frequencies, help, about and the licences. */
@RunWith(AppRunner.class)
public class SettingsHelpTest {
    /**
     * The launcher started in start(). Tests use it as the Context for shared preferences and the
     * package manager.
     */
    NFLifeScreenYahooTWActivity launcher;

    @Before
    public void start() {
        // The process is reset first and the agreement recorded next. The launcher is started
        // last, after the agreement is in place.
        Run.freshProcess();
        FirstStartTest.agreed();
        launcher = FirstStartTest.start();
    }

    /**
     * Builds and fully sets up a ScreenPref from the given intent. Null gives the plain settings
     * screen. An intent with a "type" extra makes the screen jump to that service's screen, as
     * aServiceTypeOpensThatServicesRow shows.
     */
    static ScreenPref settings(Intent intent) {
        return Robolectric.buildActivity(ScreenPref.class, intent).setup().get();
    }

    @Test
    public void theSettingsShowEachServicesStateAndTheRssItems() {
        // A Twitter token with frequency "60" makes row 5 show "Every hour" instead of the sign-in
        // prompt. No other service has a token, so rows 6 to 8 keep their register prompts.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("TwitterAccessToken", "t")
                .putString("SettingsTwitterUpdateFrequency", "60").commit();
        ScreenPref pref = settings(null);
        assertEquals("Every hour", TwitterTest.summary(pref, 5));
        assertEquals("Register your Facebook account", TwitterTest.summary(pref, 6));
        assertEquals("Register your mixi account", TwitterTest.summary(pref, 7));
        assertEquals("Register your Evernote account", TwitterTest.summary(pref, 8));
        // Row 10 is the first RSS item. It is an ImagePreference whose title view shows the feed's
        // owner and whose summary shows the feed's name.
        assertEquals("Example Corp", ((TextView) ((ImagePreference) item(pref, 10)).findViewById(R.id.title)).getText().toString());
        assertEquals("Example Feed", TwitterTest.summary(pref, 10));

        // Clicking the RSS row starts RSSSettings with the item's id in the long extra "ItemID".
        // The -1 default would show if the extra were missing.
        TwitterTest.clickRow(pref, 10);
        Intent rss = shadowOf(pref).getNextStartedActivity();
        assertEquals(RSSSettings.class.getName(), rss.getComponent().getClassName());
        assertEquals(1L, rss.getLongExtra("ItemID", -1));
        // Because a token is stored, the Twitter row opens ScreenPrefTwitter instead of the
        // sign-in dialog that TwitterTest.signIn drives.
        TwitterTest.clickRow(pref, 5);
        assertEquals(ScreenPrefTwitter.class.getName(), shadowOf(pref).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the raw adapter item at a position so the caller can cast it to the row's own type.
     */
    static Object item(ScreenPref pref, int position) {
        return ((ListView) pref.findViewById(R.id.list)).getAdapter().getItem(position);
    }

    @Test
    public void theConversationViewOptionIsSaved() {
        ScreenPref pref = settings(null);
        // With nothing saved, conversation view is on. Clicking row 3 toggles the option and saves
        // it, so the static check then reads false.
        assertTrue(ScreenPref.isConversationView(pref));
        TwitterTest.clickRow(pref, 3);
        assertFalse(ScreenPref.isConversationView(pref));
    }

    @Test
    public void clearDefaultsAsksThenClearsTheHomeChoice() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ComponentName launcherName = new ComponentName(launcher, NFLifeScreenYahooTWActivity.class);
        // Registers the launcher as the preferred home activity, which gives row 1 a default to
        // clear.
        pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { launcherName }, launcherName);
        ScreenPref pref = settings(null);
        TwitterTest.clickRow(pref, 1);
        assertEquals("Clear defaults", FirstStartTest.title(FirstStartTest.alert()));
        // Confirming the dialog and settling lets the clear run. Afterwards the package has no
        // preferred filters left.
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        pm.getPreferredActivities(filters, new ArrayList<ComponentName>(), launcher.getPackageName());
        assertTrue(filters.isEmpty());
    }

    @Test
    public void aServiceTypeOpensThatServicesRow() {
        // The Facebook token makes the "type" extra lead straight to ScreenPrefFacebook.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("FacebookAccessToken", "f").commit();
        ScreenPref pref = settings(new Intent().putExtra("type", "facebook"));
        assertEquals(ScreenPrefFacebook.class.getName(), shadowOf(pref).getNextStartedActivity().getComponent().getClassName());
        // The extra is used up: after the jump, the activity's own intent no longer carries
        // "type".
        assertEquals(null, pref.getIntent().getStringExtra("type"));
    }

    @Test
    public void eachServicesFrequencyIsSavedAndShown() {
        // ScreenPrefMixi is built on its own. With no saved value, its frequency summary reads
        // "Manual".
        ScreenPrefMixi mixi = Robolectric.buildActivity(ScreenPrefMixi.class).setup().get();
        ListPreference frequency = (ListPreference) mixi.findPreference("SettingsMixiUpdateFrequency");
        assertEquals("Manual", frequency.getSummary());
        String[] values = { "0", "15", "30", "60" };
        String[] labels = { "Manual", "Every 15 minutes", "Every 30 minutes", "Every hour" };
        for (int i = 0; i < values.length; i++) {
            // Calls the change listener directly, as choosing an entry does. Each value maps to
            // the label at the same index, for example "30" to "Every 30 minutes".
            frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, values[i]);
            assertEquals(labels[i], frequency.getSummary());
        }
        // Stores "15" so the settings screen below has a saved frequency to read.
        frequency.setValue("15");
        // the settings screen shows it once signed in
        PreferenceManager.getDefaultSharedPreferences(mixi).edit().putString("MixiRefreshToken", "r").commit();
        // Row 7 is mixi's row. A refresh token counts as signed in, so the row shows the stored
        // frequency rather than the register prompt.
        assertEquals("Every 15 minutes", TwitterTest.summary(settings(null), 7));
    }

    @Test
    public void helpShowsTheVersionAndOpensAboutTheLinksAndTheLicences() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // The help summary puts a second part in parentheses after the version name, giving "1.0
        // (unknown)". The About page shows only "1.0".
        assertEquals("1.0 (unknown)", help.findPreference("appversion").getSummary());
        click(help.findPreference("help_about"));
        Intent about = shadowOf(help).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About page = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("1.0", ((TextView) page.findViewById(R.id.version_number)).getText().toString());

        // The FAQ and contact rows each start an activity whose data is the matching help page.
        click(help.findPreference("help_faq"));
        assertEquals(Uri.parse("http://help.example.com/faq"), shadowOf(help).getNextStartedActivity().getData());
        click(help.findPreference("help_contact_us"));
        assertEquals(Uri.parse("http://help.example.com/contact"), shadowOf(help).getNextStartedActivity().getData());
        click(help.findPreference("oss"));
        Intent licences = shadowOf(help).getNextStartedActivity();
        OSSLicense text = Robolectric.buildActivity(OSSLicense.class, licences).setup().get();
        // The licence screen's text must mention twitter4j among its bundled libraries.
        assertTrue(((TextView) text.findViewById(R.id.oss_license_textview)).getText().toString().contains("twitter4j"));
    }

    /**
     * Fires the preference's click listener directly, as a tap would. It throws a
     * NullPointerException if the preference has no listener.
     */
    static void click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }
}
