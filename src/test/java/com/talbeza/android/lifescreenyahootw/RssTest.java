/*
 * Tests the RSS screen, its settings screens and the timed refresh against a local server. Each
 * test starts from a fresh process with the agreement given and serves a two-item sample feed at
 * SAMPLE, then starts the launcher itself. openRss drops RSS into slot 2, opens it and sends a
 * connectivity broadcast, which the screen answers by loading its feeds. The tests wait on these
 * asynchronous loads with Run.until. The settings tests drive preferences through their listeners
 * and dialogs, then read the results back from RssDatabase.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Run;
import stubs.garleto.GarleTo;
import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RSS reading, the RSS settings, and the background refresh. */
@RunWith(AppRunner.class)
public class RssTest {
    /**
     * The feed that item 1 starts with: deleting item 1's first feed removes exactly these two
     * items.
     */
    static final String SAMPLE = "http://rss.example.com/news.xml";

    @Before
    public void servers() {
        Run.freshProcess();
        FirstStartTest.agreed();
        Servers.start();
        // Two items dated a day apart, so "Newer" must sort above "Older" whatever order the feed
        // lists them in.
        Servers.serve(SAMPLE, "text/xml", com.talbeza.android.contentmgr.RssParsingTest.rssFeed("Example news",
                "<title>Older</title><link>http://rss.example.com/1</link><description>One</description>"
                        + "<pubDate>Mon, 02 Jan 2012 10:00:00 +0900</pubDate>",
                "<title>Newer</title><link>http://rss.example.com/2</link><description>Two</description>"
                        + "<pubDate>Tue, 03 Jan 2012 10:00:00 +0900</pubDate>"));
    }

    /** Drags the app list's RSS row into slot 2 and opens it, the network coming up. */
    static Rss openRss(NFLifeScreenYahooTWActivity launcher) {
        MainScreenTest.drop(launcher, "RSS", 2);
        Rss rss = (Rss) FirstStartTest.open(launcher, "Rss");
        // The connectivity broadcast triggers the load; without it the list stays empty and the
        // wait below never ends.
        rss.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> !GarleTo.rows(rss, "RssList").isEmpty());
        return rss;
    }

    @Test
    public void theRssScreenShowsTheItemsNewestFirstAndOpensOne() {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Rss rss = openRss(launcher);
        List<Map<String, Object>> rows = GarleTo.rows(rss, "RssList");
        assertEquals(2, rows.size());
        assertEquals("Newer", rows.get(0).get("title"));
        assertEquals("Example news", rows.get(0).get("source"));
        assertEquals("Two", rows.get(0).get("desc"));
        assertTrue(((String) rows.get(0).get("date")).length() > 0);
        assertEquals("Older", rows.get(1).get("title"));

        GarleTo.activate(rss, "RssList", 1, false);
        assertEquals(Uri.parse("http://rss.example.com/1"), shadowOf(rss).getNextStartedActivity().getData());

        // A feed added or deleted in the settings reaches the screen on its next update, though
        // no item is newer than those already shown.
        Servers.serve("http://news.example.com/feed.xml", "text/xml", com.talbeza.android.contentmgr.RssParsingTest.rssFeed(
                "World news", "<title>Oldest</title><pubDate>Sun, 01 Jan 2012 10:00:00 +0900</pubDate>"));
        // The first feed's id is read before a second feed is added, so it still names the SAMPLE
        // feed.
        long first = new RssDatabase(rss).getItem(1).feedIds[0];
        // Adding a feed shows three rows after the next broadcast, even though "Oldest" predates
        // both items already shown. Deleting the first feed then leaves only "Oldest".
        RssDatabase.addFeed(1, "World news", "http://news.example.com/feed.xml");
        rss.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> GarleTo.rows(rss, "RssList").size() == 3);
        RssDatabase.deleteFeed(first);
        rss.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> GarleTo.rows(rss, "RssList").size() == 1);
        assertEquals("Oldest", GarleTo.rows(rss, "RssList").get(0).get("title"));
    }

    @Test
    public void aWrongUrlShowsItsErrorRowLast() {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        // A feed URL carrying user info cannot be read; its error row comes after the two SAMPLE
        // items, at index 2.
        RssDatabase.addFeed(1, "Private", "https://me@rss.example.com/private.xml");
        Rss rss = openRss(launcher);
        List<Map<String, Object>> rows = GarleTo.rows(rss, "RssList");
        assertEquals(3, rows.size());
        assertEquals("Could not read this feed", rows.get(2).get("source"));
    }

    @Test
    public void theTimerRefreshesAtTheChosenFrequency() throws Exception {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        // The frequency is stored as the string "15" before the screen opens, so the refresh timer
        // is set up with it.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("rssfeed_frequency", "15").commit();
        Rss rss = openRss(launcher);
        Servers.serve(SAMPLE, "text/xml", com.talbeza.android.contentmgr.RssParsingTest.rssFeed("Example news",
                "<title>Newest</title><pubDate>Wed, 04 Jan 2012 10:00:00 +0900</pubDate>"));
        // refreshTask is declared on RemoteService and read from rss, so Rss must be a
        // RemoteService. Running the task directly stands in for waiting the 15 minutes.
        Field task = RemoteService.class.getDeclaredField("refreshTask");
        task.setAccessible(true);
        ((TimerTask) task.get(rss)).run();
        Run.until(() -> "Newest".equals(GarleTo.rows(rss, "RssList").get(0).get("title")));
    }

    /** Waits for the title fetch's request and lets the task end. */
    static void awaitFetch(String request) {
        java.util.concurrent.ThreadPoolExecutor tasks =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        Run.until(() -> Servers.requests().contains(request) && tasks.getActiveCount() == 0);
        Run.settle(20);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first EditText among the dialog's views; get() throws if the dialog has none.
     */
    static EditText field(AlertDialog dialog) {
        return (EditText) stubs.android.Phone.texts(dialog.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
    }

    @Test
    public void aFeedIsAddedByUrlWithItsTitleAndTheItemRenamed() {
        FirstStartTest.start();
        Servers.serve("http://news.example.com/feed.xml", "text/xml",
                com.talbeza.android.contentmgr.RssParsingTest.rssFeed("World news"));
        RSSSettings settings = Robolectric.buildActivity(RSSSettings.class,
                new Intent().putExtra("ItemID", 1L)).setup().get();
        EditTextPreference add = (EditTextPreference) settings.findPreference("addnewrss");
        // Calls the change listener directly with the new URL. The title fetch then names the feed
        // in slot 1 of item 1 and retitles the second preference in the category.
        add.getOnPreferenceChangeListener().onPreferenceChange(add, "http://news.example.com/feed.xml");
        awaitFetch("GET news.example.com/feed.xml");
        assertEquals("World news", new RssDatabase(settings).getItem(1).feedNames[1]);
        PreferenceCategory feeds = (PreferenceCategory) settings.findPreference("rssfeed");
        assertEquals("World news", feeds.getPreference(1).getTitle());

        // Renaming goes through the "rssname" dialog; the positive button stores the text as item
        // 1's title.
        settings.onPreferenceClick(settings.findPreference("rssname"));
        field(dialog()).setText("My feeds");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertEquals("My feeds", new RssDatabase(settings).getItem(1).title);

        // a new item named before it has feeds keeps the feed then added to it
        RSSSettings fresh = Robolectric.buildActivity(RSSSettings.class, new Intent()).setup().get();
        fresh.onPreferenceClick(fresh.findPreference("rssname"));
        field(dialog()).setText("Sports");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        add = (EditTextPreference) fresh.findPreference("addnewrss");
        add.getOnPreferenceChangeListener().onPreferenceChange(add, "http://news.example.com/sports.xml");
        awaitFetch("GET news.example.com/sports.xml");
        assertEquals("Sports", new RssDatabase(fresh).getItem(fresh.itemId).title);
        assertEquals("http://news.example.com/sports.xml", new RssDatabase(fresh).getItem(fresh.itemId).feedUrls[0]);
    }

    @Test
    public void aLinkViewedOnTheMainScreenIsAddedAsAFeed() {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Servers.serve("http://news.example.com/feed.xml", "text/xml",
                com.talbeza.android.contentmgr.RssParsingTest.rssFeed("World news"));
        // Viewing a feed link starts an activity whose intent is handed to RSSSettings. The wait
        // allows for the "rssfeed" category being absent until the title fetch completes.
        launcher.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.com/feed.xml")));
        Intent show = shadowOf(launcher).getNextStartedActivity();
        RSSSettings settings = Robolectric.buildActivity(RSSSettings.class, show).setup().get();
        Run.until(() -> "World news".equals(settings.findPreference("rssfeed") == null ? null
                : ((PreferenceCategory) settings.findPreference("rssfeed")).getPreference(1).getTitle()));
        assertEquals("http://news.example.com/feed.xml", new RssDatabase(settings).getItem(1).feedUrls[1]);
    }

    @Test
    public void aFeedsUrlAndFrequencyChangeAndItIsDeleted() {
        FirstStartTest.start();
        Servers.serve("http://news.example.com/feed.xml", "text/xml",
                com.talbeza.android.contentmgr.RssParsingTest.rssFeed("World news"));
        // Item 1's first feed is the SAMPLE feed. Setting its URL to the news feed refetches the
        // title and stores both.
        long feedId = new RssDatabase(RuntimeEnvironment.getApplication()).getItem(1).feedIds[0];
        RSSFeedSettings settings = Robolectric.buildActivity(RSSFeedSettings.class,
                new Intent().putExtra("FeedID", feedId)).setup().get();
        Preference url = settings.findPreference("rssfeed_url");
        url.getOnPreferenceClickListener().onPreferenceClick(url);
        field(dialog()).setText("http://news.example.com/feed.xml");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitFetch("GET news.example.com/feed.xml");
        assertEquals("World news", new RssDatabase(settings).getFeed(feedId).title);
        assertEquals("http://news.example.com/feed.xml", new RssDatabase(settings).getFeed(feedId).url);

        ((android.preference.ListPreference) settings.findPreference("rssfeed_frequency")).setValue("15");
        assertEquals(15, new RssDatabase(settings).getFeed(feedId).frequency);
        assertEquals("Every 15 minutes", settings.findPreference("rssfeed_frequency").getSummary());

        Preference delete = settings.findPreference("rssfeed_delete");
        delete.getOnPreferenceClickListener().onPreferenceClick(delete);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertNull(new RssDatabase(settings).getFeed(feedId));
        // After deletion the screen finishes, and opening settings again for the same id finishes
        // at once.
        assertTrue(settings.isFinishing());
        // the deleted feed's settings have nothing to show, and close
        assertTrue(Robolectric.buildActivity(RSSFeedSettings.class, new Intent().putExtra("FeedID", feedId)).setup().get().isFinishing());
    }
}
