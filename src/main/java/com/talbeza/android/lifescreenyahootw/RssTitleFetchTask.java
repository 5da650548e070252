/*
 * Background task that downloads a feed's URL with an HTTP GET and reads the response with a pull
 * parser. It stores the text of the first title element as the feed title and saves it through
 * RssDatabase.updateFeed. If the request or parsing throws, the feed is given the wrong_url string
 * as its title and saved instead. After the work, onPostExecute calls the settings screen's
 * onResume on the UI thread so the list shows the new title.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public final class RssTitleFetchTask extends AsyncTask {

    private RSSSettings settings;

    public RssTitleFetchTask(RSSSettings settings) {
        this.settings = settings;
    }

    private Void fetchTitle(FeedItem... feed) {
        // Only the first feed passed to execute is processed.
        FeedItem target = feed[0];

        HttpGet getRequest = new HttpGet(target.url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse res = client.execute(getRequest);
            // レスポンスを解析してXmlPullParserに読み込ませる
            InputStream in = res.getEntity().getContent();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The match ignores case and takes the first title start tag anywhere in the
                    // document, usually the channel title, not an item title.
                    if (parser.getName().equalsIgnoreCase("title")) {
                        String title = parser.nextText();
                        target.title = title;
                        RssDatabase.updateFeed(target);
                        // Returning here stops parsing after the first title has been saved.
                        return null;
                    }
                // A start tag that is not title falls through to this break and parsing moves to
                // the next event.
                default:
                    break;
                }
                eventType = parser.next();
            }
        } catch (Throwable t) {
            Resources res = this.settings.getResources();
            target.title = res.getString(R.string.wrong_url);
            RssDatabase.updateFeed(target);
        }
        // The result is null in every path; onPostExecute does not use it.
        return null;
    }

    private void refresh() {
        this.settings.onResume();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTitle((FeedItem[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        refresh();
    }
}
