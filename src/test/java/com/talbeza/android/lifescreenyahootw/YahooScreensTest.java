/*
 * Tests the Yahoo ring screens (Knowledge, Wretch, Life and Services) against stub servers that
 * return small XML bodies. openOnline opens a screen from the launcher, broadcasts a connectivity
 * change so the screen fetches, and waits for rows. keepsItsListWhenTheServerFails then restarts
 * the servers and checks that a failed refetch leaves the rows unchanged. Rows are read as maps
 * from field name to value. Activating a row is judged by the data URI of the activity it starts.
 * The Services screen needs no network, because its rows come from bundled bookmarks.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;

import stubs.Run;
import stubs.android.Phone;
import stubs.garleto.GarleTo;
import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Yahoo! Knowledge, Wretch, Yahoo! Life and Yahoo! services screens. */
@RunWith(AppRunner.class)
public class YahooScreensTest {
    @Before
    public void servers() {
        Run.freshProcess();
        FirstStartTest.agreed();
        Servers.start();
    }

    /** Opens a ring screen as the network comes up, and waits for its list. */
    static Activity openOnline(NFLifeScreenYahooTWActivity launcher, String screen, String list) {
        // The connectivity broadcast starts the screen's fetch. Run.until then waits until the
        // named list has at least one row.
        Activity activity = FirstStartTest.open(launcher, screen);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Run.until(() -> !GarleTo.rows(activity, list).isEmpty());
        return activity;
    }

    @Test
    public void knowledgeListsTheLatestQuestionsAndOpensOne() {
        // Two themes are served. Each one's tid becomes the "tid" parameter of the page opened for
        // its row.
        Servers.serve("http://tw.socialgame.yahoo.net/mobile/knowledge_latest.xml", "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><themes>"
                + "<theme><tid>101</tid><subject>Why is the sky blue?</subject></theme>"
                + "<theme><tid>102</tid><subject>Best noodles in Taipei</subject></theme></themes>");
        Activity knowledge = openOnline(FirstStartTest.start(), "YahooKnowledge", "YahooKnowledgeList");
        List<Map<String, Object>> rows = GarleTo.rows(knowledge, "YahooKnowledgeList");
        assertEquals(2, rows.size());
        assertEquals("Why is the sky blue?", rows.get(0).get("title"));
        GarleTo.activate(knowledge, "YahooKnowledgeList", 1, false);
        // Row 1 is the second theme, so the opened URI carries tid=102.
        assertTrue(shadowOf(knowledge).getNextStartedActivity().getData().toString().contains("tid=102"));

        // questions that cannot be read leave the list as it was
        keepsItsListWhenTheServerFails(knowledge, "YahooKnowledgeList", "GET tw.socialgame.yahoo.net/mobile/knowledge_latest.xml");
    }

    /** The server stops answering; the screen's next update leaves its rows as they were. */
    static void keepsItsListWhenTheServerFails(Activity screen, String list, String request) {
        // The rows are taken before the restart. Restarting the servers stops the stub answering,
        // the broadcast starts a fetch, and awaitFetch waits for that exact request before the
        // rows are compared.
        List<Map<String, Object>> rows = GarleTo.rows(screen, list);
        Servers.start();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RssTest.awaitFetch(request);
        assertEquals(rows, GarleTo.rows(screen, list));
    }

    @Test
    public void knowledgeWithoutQuestionsShowsTheNoItemsRow() {
        // An empty themes element gives a single "No items" row rather than an empty list, which
        // also lets openOnline stop waiting.
        Servers.serve("http://tw.socialgame.yahoo.net/mobile/knowledge_latest.xml", "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><themes></themes>");
        Activity knowledge = openOnline(FirstStartTest.start(), "YahooKnowledge", "YahooKnowledgeList");
        assertEquals("No items", GarleTo.rows(knowledge, "YahooKnowledgeList").get(0).get("title"));
    }

    @Test
    public void wretchListsTheBlogsAndOpensOne() {
        // Each blogger's URL is the page its row opens. Opening it takes more settling than the
        // other screens before the activity starts.
        Servers.serve("http://feeds.example/mobile/blogger.xml", "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><Bloggers>"
                + "<Blogger><URL>http://www.wretch.cc/blog/ann</URL><Title>Ann's diary</Title></Blogger></Bloggers>");
        Activity wretch = openOnline(FirstStartTest.start(), "YahooWretch", "YahooWretchList");
        List<Map<String, Object>> rows = GarleTo.rows(wretch, "YahooWretchList");
        assertEquals(1, rows.size());
        assertEquals("Ann's diary", rows.get(0).get("title"));
        GarleTo.activate(wretch, "YahooWretchList", 0, false);
        Run.settle(30);
        assertTrue(shadowOf(wretch).getNextStartedActivity().getData().toString().startsWith("http://www.wretch.cc/blog/ann"));
    }

    @Test
    public void lifeListsTheThemesAndOpensOne() {
        // The Life request must carry the appid and count=10 query, checked against the recorded
        // request log. Row 1's id 8 becomes vol=8 in the opened URI.
        Servers.serve("http://tw.lifestyle.yahooapis.com/v0.3/Theme.getList", "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResultSet>"
                + "<Theme><id>7</id><Title>Night markets</Title></Theme>"
                + "<Theme><id>8</id><Title>Hot springs</Title></Theme></ResultSet>");
        Activity life = openOnline(FirstStartTest.start(), "YahooLife", "YahooLifeList");
        List<Map<String, Object>> rows = GarleTo.rows(life, "YahooLifeList");
        assertEquals("Hot springs", rows.get(1).get("title"));
        assertTrue(Servers.requests().contains(
                "GET tw.lifestyle.yahooapis.com/v0.3/Theme.getList?appid=YOUR_APP_ID&count=10"));
        GarleTo.activate(life, "YahooLifeList", 1, false);
        Run.settle(30);
        assertTrue(shadowOf(life).getNextStartedActivity().getData().toString().contains("vol=8"));
        keepsItsListWhenTheServerFails(life, "YahooLifeList",
                "GET tw.lifestyle.yahooapis.com/v0.3/Theme.getList?appid=YOUR_APP_ID&count=10");
    }

    @Test
    public void servicesListTheBundledBookmarksAndTheAppsButtonOpensTheStore() {
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity services = FirstStartTest.open(launcher, "YahooService");
        // Five bundled rows, each with a garleto Bitmap icon. The last row is the apps-button row,
        // flagged by YahooAppsButtonActor.
        List<Map<String, Object>> rows = GarleTo.rows(services, "YahooServiceList");
        assertEquals(5, rows.size());
        assertEquals("Yahoo! News", rows.get(0).get("title"));
        assertTrue(rows.get(0).get("serviceIcon") instanceof garleto.Bitmap);
        assertEquals(true, rows.get(4).get("YahooAppsButtonActor"));
        GarleTo.activate(services, "YahooServiceList", 1, false);
        assertEquals(Uri.parse("http://tw.m.yahoo.com/w/mail"), shadowOf(services).getNextStartedActivity().getData());
        GarleTo.activate(services, "YahooServiceList", 4, false);
        // Activating the apps-button row itself starts nothing; only the button inside it acts.
        assertEquals(null, shadowOf(services).getNextStartedActivity());

        // without a store, a warning
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, pressing the button when no app handles the market scheme
        // shows the "Market" alert. Once such an app is installed, the same press starts it.
        GarleTo.press(services, "YahooAppsButton");
        Run.settle(20);
        assertEquals("Market", FirstStartTest.title(FirstStartTest.alert()));
        FirstStartTest.alert().dismiss();
        Phone.installApp("Store", "com.example.store", "com.example.store.Search", Intent.ACTION_VIEW, "market", null);
        GarleTo.press(services, "YahooAppsButton");
        assertEquals("market", shadowOf(services).getNextStartedActivity().getData().getScheme());
    }
}
