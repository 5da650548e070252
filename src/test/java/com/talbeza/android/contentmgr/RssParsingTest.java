package com.talbeza.android.contentmgr;

import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Reading RSS and Atom feeds: entries, date forms, error entries. */
@RunWith(AppRunner.class)
public class RssParsingTest {
    ContentMgrRss rss;

    @Before
    public void servers() {
        Servers.start();
        rss = new ContentMgrRss(RuntimeEnvironment.getApplication());
        rss.maxEntries = 10;
    }

    public static String rssFeed(String title, String... items) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>" + title + "</title>");
        for (String item : items) s.append("<item>").append(item).append("</item>");
        return s.append("</channel></rss>").toString();
    }

    @Test
    public void rssItemsGiveTitleLinkTextAndDate() throws Exception {
        Servers.serve("http://news.example.com/a.xml", "text/xml", rssFeed("Daily news",
                "<title>First\n story</title><link>http://news.example.com/1</link>"
                + "<description>&lt;b&gt;Big&lt;/b&gt;&amp;nbsp;news</description>"
                + "<pubDate>Mon, 02 Jan 2012 10:00:00 +0900</pubDate>",
                "<title>Second</title><dc:date>2012-01-03</dc:date>",
                "<title>Third</title><dc:date>2012-01-04T10:00:00Z</dc:date>",
                "<title>Fourth</title><dc:date>2012-01-04T19:00:00+09:00</dc:date>"));
        ArrayList items = rss.fetchFeed(new URL("http://news.example.com/a.xml"));
        assertEquals(4, items.size());
        RssEntry first = (RssEntry) items.get(0);
        assertEquals("Daily news", first.source);
        assertEquals("First story", first.title);
        assertEquals("http://news.example.com/1", first.link);
        assertEquals("Big news", first.summary);
        assertEquals(1325466000000L, first.date.getTime());
        assertEquals("Second", ((RssEntry) items.get(1)).title);
        assertEquals(2012 - 1900, ((RssEntry) items.get(1)).date.getYear());
        assertEquals(1325671200000L, ((RssEntry) items.get(2)).date.getTime());
        assertEquals(1325671200000L, ((RssEntry) items.get(3)).date.getTime());
    }

    @Test
    public void anHttpsFeedWithCredentialsSendsThemAsBasicAuthentication() throws Exception {
        final String feed = rssFeed("Private news", "<title>Only for Ann</title>");
        Servers.handle("https://news.example.com/private.xml", exchange -> {
            if ("Basic YW5uOn5+fg==".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                Servers.reply(exchange, 200, "text/xml", feed);
            } else {
                Servers.reply(exchange, 401, "text/plain", "");
            }
        });
        RssEntry item = (RssEntry) rss.fetchFeed(new URL("https://ann:~~~@news.example.com/private.xml")).get(0);
        assertEquals("Only for Ann", item.title);
    }

    @Test
    public void atomEntriesGiveAuthorLinkAndSummary() throws Exception {
        Servers.serve("http://news.example.com/atom.xml", "application/atom+xml",
                "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>Hello</title>"
                + "<author><name>Ann</name></author><link href=\"http://news.example.com/h\"/>"
                + "<summary>Hi there</summary><issued>2012-06-01T10:51:58Z</issued></entry></feed>");
        RssEntry entry = (RssEntry) rss.fetchFeed(new URL("http://news.example.com/atom.xml")).get(0);
        assertEquals("Ann | GMail", entry.source);
        assertEquals("Hello", entry.title);
        assertEquals("http://news.example.com/h", entry.link);
        assertEquals("Hi there", entry.summary);
        assertEquals(1338547918000L, entry.date.getTime());
    }

    @Test
    public void aFeedThatCannotBeReadGivesAnErrorEntry() throws Exception {
        RssEntry plain = (RssEntry) rss.fetchFeed(new URL("http://news.example.com/missing.xml")).get(0);
        assertEquals("Log in", plain.source);
        assertEquals("http://news.example.com/missing.xml", plain.title);
        assertNull(plain.date);
        RssEntry withUser = (RssEntry) rss.fetchFeed(new URL("https://me@news.example.com/private.xml")).get(0);
        assertEquals("__wrong_url__", withUser.source);
    }

    @Test
    public void entriesSortByDateWithErrorsLast() throws Exception {
        Servers.serve("http://news.example.com/a.xml", "text/xml", rssFeed("A",
                "<title>Old</title><dc:date>2012-01-01</dc:date>", "<title>New</title><dc:date>2012-03-01</dc:date>"));
        Servers.serve("http://news.example.com/b.xml", "text/xml", rssFeed("B",
                "<title>Middle</title><dc:date>2012-02-01</dc:date>"));
        rss.feeds = new URL[] { new URL("http://news.example.com/a.xml"), new URL("http://news.example.com/missing.xml"),
                new URL("http://news.example.com/b.xml") };
        final ArrayList[] loaded = new ArrayList[1];
        rss.setListener(new ListLoadCallback() {
            @Override
            public void onListLoaded(ArrayList result) {
                loaded[0] = result;
            }
        });
        rss.startUpdate();
        stubs.Run.until(() -> loaded[0] != null);
        String[] titles = { "New", "Middle", "Old", "http://news.example.com/missing.xml" };
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], ((RssEntry) loaded[0].get(i)).title);
    }
}
